package com.mineren.evsaren.core.crypto

/** Length of the GCM tag stored after the ciphertext in every encrypted field. */
private const val GCM_TAG_BYTES = 16

/**
 * Decrypts a stored field: [encrypted] is the ciphertext with the GCM tag appended, [nonce] is
 * kept beside it. Throws when the field is shorter than a tag or fails authentication.
 */
suspend fun decryptFieldBytes(crypto: Crypto, encrypted: ByteArray, nonce: ByteArray, key: ByteArray): ByteArray {
    require(encrypted.size >= GCM_TAG_BYTES) { "Encrypted content too short to contain tag" }
    val split = encrypted.size - GCM_TAG_BYTES
    return crypto.aes256GcmDecrypt(
        key,
        EncryptedData(
            ciphertext = encrypted.copyOfRange(0, split),
            nonce = nonce,
            tag = encrypted.copyOfRange(split, encrypted.size),
        ),
    )
}

/** As [decryptFieldBytes], read as UTF-8 text. */
suspend fun decryptField(crypto: Crypto, encrypted: ByteArray, nonce: ByteArray, key: ByteArray): String =
    decryptFieldBytes(crypto, encrypted, nonce, key).decodeToString()

@JvmName("decryptFieldOf")
suspend fun Crypto.decryptField(encrypted: ByteArray, nonce: ByteArray, key: ByteArray): String =
    decryptField(this, encrypted, nonce, key)
