/*
 * Draws an already measured text layout as a Compose painter, sized to that layout.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText

class EmojiPainterFirst(
    private val layout: TextLayoutResult,
) : Painter() {
    /**
     * Fixed at construction from the layout's pixel width and height.
     */
    override val intrinsicSize: Size =
        Size(layout.size.width.toFloat(), layout.size.height.toFloat())

    override fun DrawScope.onDraw() {
        drawText(layout)
    }
}
