/*
 * Implements Crypto by forwarding each override, with its arguments unchanged, to one
 * PlatformCrypto held by the wrapper, and returning its result as is. The wrapper adds no checks,
 * conversions or state. Key lengths, error handling and threading therefore all come from
 * PlatformCrypto, and the suspend methods keep their suspending signatures. Callers that depend
 * only on Crypto never see the platform type.
 */
package com.mineren.evsaren.core.crypto

import com.mineren.evsaren.domain.models.KeyPair

/**
 * Wrapper class that delegates to the platform-specific PlatformCrypto implementation.
 */
class PlatformCryptoWrapper: Crypto {
    /**
     * Created when the wrapper is constructed and never replaced, so two wrappers hold two
     * separate PlatformCrypto instances.
     */
    private val platformCrypto = PlatformCrypto()

    override fun generateSecureRandomBytes(length: Int): ByteArray {
        return platformCrypto.generateSecureRandomBytes(length)
    }

    override suspend fun generateP256SigningKeyPair(): KeyPair {
        return platformCrypto.generateP256SigningKeyPair()
    }

    override suspend fun generateP256KeyAgreementKeyPair(): KeyPair {
        return platformCrypto.generateP256KeyAgreementKeyPair()
    }

    override suspend fun p256DiffieHellman(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        return platformCrypto.p256DiffieHellman(privateKey, publicKey)
    }

    /**
     * The EncryptedData returned here is the same type aes256GcmDecrypt accepts, so a round trip
     * passes it back with the same key.
     */
    override suspend fun aes256GcmEncrypt(key: ByteArray, plaintext: ByteArray): EncryptedData {
        return platformCrypto.aes256GcmEncrypt(key, plaintext)
    }

    override suspend fun aes256GcmDecrypt(key: ByteArray, encryptedData: EncryptedData): ByteArray {
        return platformCrypto.aes256GcmDecrypt(key, encryptedData)
    }

    override suspend fun hkdfSha256(
        inputKeyMaterial: ByteArray,
        salt: ByteArray,
        info: ByteArray,
        outputLength: Int
    ): ByteArray {
        return platformCrypto.hkdfSha256(inputKeyMaterial, salt, info, outputLength)
    }

    override fun base64Encode(data: ByteArray): String {
        return platformCrypto.base64Encode(data)
    }

    override fun base64Decode(encoded: String): ByteArray {
        return platformCrypto.base64Decode(encoded)
    }

    override suspend fun sha256(data: ByteArray): ByteArray {
        return platformCrypto.sha256(data)
    }
}
