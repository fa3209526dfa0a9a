/*
 * Converts MessageBlock values to and from JSON. Each subtype's fields are handled by that
 * subtype's own serializer, and this code adds or removes the discriminator key around that
 * result. Both directions cast to the JSON-specific encoder and decoder, so this serializer works
 * only with kotlinx JSON and fails with a cast error in any other format.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Custom serializer for [MessageBlock].
 *
 * Blocks are written as JSON objects carrying a lowercase `"type"`
 * discriminator ("text"/"image"/"link"/"unsupported") followed by the
 * block's own fields. On decoding, an unknown or missing type yields
 * [MessageBlock.Unsupported] instead of throwing.
 */
public object MessageBlockSerializer : KSerializer<MessageBlock> {
    /**
     * Uses the JsonElement descriptor because the output is a free-form JSON object, not a fixed
     * class layout.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(
        encoder: Encoder,
        value: MessageBlock,
    ) {
        // The encoder's Json instance is needed so the subtype can first be encoded to an
        // intermediate element that can then be edited.
        val jsonEncoder = encoder as JsonEncoder
        // The when has no else branch, so it compiles only while it covers every subtype; a new
        // subtype needs a branch here and a matching one in deserialize.
        val (type, element) =
            when (value) {
                is MessageBlock.Text ->
                    "text" to jsonEncoder.json.encodeToJsonElement(MessageBlock.Text.serializer(), value)
                is MessageBlock.Image ->
                    "image" to jsonEncoder.json.encodeToJsonElement(MessageBlock.Image.serializer(), value)
                is MessageBlock.Link ->
                    "link" to jsonEncoder.json.encodeToJsonElement(MessageBlock.Link.serializer(), value)
                is MessageBlock.Unsupported ->
                    "unsupported" to jsonEncoder.json.encodeToJsonElement(MessageBlock.Unsupported.serializer(), value)
            }
        // Throws if a subtype serializer produces anything other than a JSON object, so every
        // subtype must encode as an object.
        val base = element.jsonObject
        val enriched =
            buildJsonObject {
                // Written before the subtype's fields so the discriminator comes first in the
                // output, as in {"type":"link", ...}.
                put("type", JsonPrimitive(type))
                base.forEach { (k, v) -> put(k, v) }
            }
        jsonEncoder.encodeJsonElement(enriched)
    }

    override fun deserialize(decoder: Decoder): MessageBlock {
        val jsonDecoder = decoder as JsonDecoder
        // Reads the whole element up front so its type can be checked before a serializer is
        // chosen.
        val jsonObj = jsonDecoder.decodeJsonElement()
        // A missing key gives null, but a JSON null value gives the content "null", so
        // {"type":null} ends up as Unsupported with originalType "null".
        val type =
            jsonObj.jsonObject["type"]
                ?.jsonPrimitive
                ?.content

        // Known types get the object without "type", which their own serializers do not know;
        // anything else becomes Unsupported,
        // with blockId "" and originalType "unknown" when those keys are absent.
        val payload = JsonObject(jsonObj.jsonObject - "type")
        // Matching is case-sensitive: "Text" goes to the else branch and becomes Unsupported with
        // originalType "Text".
        return when (type) {
            "text" ->
                jsonDecoder.json.decodeFromJsonElement(
                    MessageBlock.Text.serializer(),
                    payload,
                )
            "image" ->
                jsonDecoder.json.decodeFromJsonElement(
                    MessageBlock.Image.serializer(),
                    payload,
                )
            "link" ->
                jsonDecoder.json.decodeFromJsonElement(
                    MessageBlock.Link.serializer(),
                    payload,
                )
            "unsupported" ->
                jsonDecoder.json.decodeFromJsonElement(
                    MessageBlock.Unsupported.serializer(),
                    payload,
                )
            else ->
                MessageBlock.Unsupported(
                    blockId = jsonObj.jsonObject["blockId"]?.jsonPrimitive?.content ?: "",
                    originalType = type ?: "unknown",
                )
        }
    }
}
