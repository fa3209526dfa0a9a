package com.mineren.evsaren.core.crypto

import kotlinx.serialization.Serializable

/**
 * One AES-256-GCM output: the ciphertext, the 12-byte nonce it was made with and the 16-byte tag.
 * Its CBOR form is stored for wrapped zone keys, so the field names and order must stay.
 */
@Serializable
data class EncryptedData(
    val ciphertext: ByteArray,
    val nonce: ByteArray,
    val tag: ByteArray,
)
