package com.mineren.evsaren.data.repositories

/** A minimal holder for a ciphertext and its nonce. */
internal class EncryptedField(
    val ciphertext: ByteArray,
    val nonce: ByteArray,
)

/** Encrypts [plaintext] under [key] into a stored field: the GCM tag is appended to the ciphertext. */
internal suspend fun com.mineren.evsaren.core.crypto.Crypto.encryptString(key: ByteArray, plaintext: String): kotlin.Result<EncryptedField> =
    runCatching { aes256GcmEncrypt(key, plaintext.encodeToByteArray()).let { EncryptedField(it.ciphertext + it.tag, it.nonce) } }
