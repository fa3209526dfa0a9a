/*
 * The two text formats, plain or markdown, which serialization writes under lowercase names
 * instead of the constant names.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextFormat {
    @SerialName("plain")
    Plain,
    @SerialName("markdown")
    Markdown
    ;

    companion object {
        const val FORMAT_PLAIN = "plain"
        const val FORMAT_MARKDOWN = "markdown"
    }
}
