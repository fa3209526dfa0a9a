package com.mineren.evsaren.core.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

fun ByteArray.toHexString(): String = "\\x" + joinToString(separator = "") { byte ->
    val value = byte.toInt() and 0xFF
    value.toString(16).padStart(2, '0')
}

/**
 * Byte arrays as Postgres bytea hex text ("\x" followed by two hex digits per byte). Decoding
 * accepts the text with or without the "\x" prefix.
 */
object ByteArrayHexSerializer : KSerializer<ByteArray> {
    override val descriptor = PrimitiveSerialDescriptor("ByteArrayHex", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ByteArray) = encoder.encodeString(value.toHexString())

    override fun deserialize(decoder: Decoder): ByteArray {
        val hex = decoder.decodeString().removePrefix("\\x")
        require(hex.length % 2 == 0) { "Odd-length hex string" }
        return ByteArray(hex.length / 2) { i -> hex.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
    }
}
