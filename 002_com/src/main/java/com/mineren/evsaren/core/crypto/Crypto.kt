package com.mineren.evsaren.core.crypto

import com.mineren.evsaren.domain.models.KeyPair

/**
 * Cryptographic primitives the app builds on: AES-256-GCM, P-256 keys and ECDH, HKDF-SHA256,
 * SHA-256, secure random bytes and Base64.
 */
interface Crypto {
    fun generateSecureRandomBytes(length: Int): ByteArray

    suspend fun generateP256SigningKeyPair(): KeyPair

    suspend fun generateP256KeyAgreementKeyPair(): KeyPair

    /** Shared secret of [privateKeyBytes] with the other side's [publicKeyBytes]. */
    suspend fun p256DiffieHellman(privateKeyBytes: ByteArray, publicKeyBytes: ByteArray): ByteArray

    /** Encrypts under a fresh random nonce. */
    suspend fun aes256GcmEncrypt(key: ByteArray, plaintext: ByteArray): EncryptedData

    /** Throws when the tag does not authenticate the ciphertext under [key] and the nonce. */
    suspend fun aes256GcmDecrypt(key: ByteArray, encryptedData: EncryptedData): ByteArray

    suspend fun hkdfSha256(secret: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray

    fun base64Encode(data: ByteArray): String

    fun base64Decode(encoded: String): ByteArray

    suspend fun sha256(data: ByteArray): ByteArray
}
