package com.mineren.evsaren.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single content block within a message.
 */
@Serializable
sealed interface MessageBlock {

    /**
     * Every subtype, Unsupported included, must supply an id.
     */
    val blockId: String

    /** Plain or rich text content. */
    @Serializable
    @SerialName("text")
    data class Text(
        override val blockId: String,
        val text: String,
        val format: TextFormat = TextFormat.Plain,
    ) : MessageBlock

    /**
     * Image attachment.
     *
     * [caption] is an optional text label for the image.
     */
    @Serializable
    @SerialName("image")
    data class Image(
        override val blockId: String,
        val assetId: String,
        val caption: String? = null,
        val width: Int? = null,
        val height: Int? = null,
    ) : MessageBlock

    /**
     * Hyperlink block.
     */
    @Serializable
    @SerialName("link")
    data class Link(
        override val blockId: String,
        val url: String,
        val displayText: String? = null,
    ) : MessageBlock

    /**
     * Stands in for a block type the app does not recognize;
     * [originalType] holds the name of that type.
     */
    @Serializable
    @SerialName("unsupported")
    data class Unsupported(
        override val blockId: String,
        val originalType: String,
    ) : MessageBlock

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_LINK = "link"
        const val TYPE_UNSUPPORTED = "unsupported"

        /**
         * "type" is the default key kotlinx.serialization uses to name the subclass of a sealed
         * type.
         */
        const val FIELD_TYPE = "type"
        const val FIELD_BLOCK_ID = "blockId"

        const val TYPE_UNKNOWN = "unknown"
    }
}
