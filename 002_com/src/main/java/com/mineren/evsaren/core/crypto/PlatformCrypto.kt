/*
 * Provides the primitives through JDK providers: P-256 key pairs are returned in their default
 * encodings, and ECDH parses those encodings back. AES-256-GCM splits the JDK's output, which has
 * the tag appended, into an EncryptedData and joins the parts again to decrypt. HKDF is built by
 * hand on HmacSHA256. One SecureRandom serves key generation, nonces and random bytes, and bad
 * input surfaces as JDK exceptions.
 */
package com.mineren.evsaren.core.crypto

import com.mineren.evsaren.domain.models.KeyPair
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * JDK implementation. Public keys are X.509 (SubjectPublicKeyInfo) encoded and private keys
 * PKCS#8 encoded, as the JDK writes them.
 */
class PlatformCrypto {
    private val secureRandom = SecureRandom()

    fun generateSecureRandomBytes(length: Int): ByteArray = ByteArray(length).also { secureRandom.nextBytes(it) }

    fun generateP256SigningKeyPair(): KeyPair = generateP256KeyPair()

    fun generateP256KeyAgreementKeyPair(): KeyPair = generateP256KeyPair()

    /**
     * Signing and key-agreement pairs come from this same secp256r1 generator; the two public
     * methods differ only in name.
     */
    private fun generateP256KeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"), secureRandom)
        val pair = generator.generateKeyPair()
        return KeyPair(publicKey = pair.public.encoded, privateKey = pair.private.encoded)
    }

    fun p256DiffieHellman(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        val keyFactory = KeyFactory.getInstance("EC")
        val agreement = KeyAgreement.getInstance("ECDH")
        // The private key must be PKCS#8 and the public key X.509, as generateP256KeyPair writes
        // them; the result is the raw 32-byte ECDH secret with no key derivation applied.
        agreement.init(keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateKey)))
        agreement.doPhase(keyFactory.generatePublic(X509EncodedKeySpec(publicKey)), true)
        return agreement.generateSecret()
    }

    fun aes256GcmEncrypt(key: ByteArray, plaintext: ByteArray): EncryptedData {
        require(key.size == AES_256_KEY_BYTES) { "AES-256 key must be $AES_256_KEY_BYTES bytes" }
        // Each call draws a new random 12-byte nonce; reusing a nonce under the same key would
        // break GCM.
        val nonce = generateSecureRandomBytes(GCM_NONCE_BYTES)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, nonce))
        // The JDK appends the tag to the ciphertext.
        val output = cipher.doFinal(plaintext)
        // The tag is 128 / 8 = 16 bytes, so a 5-byte plaintext gives 21 output bytes, split into 5
        // ciphertext bytes and 16 tag bytes.
        val split = output.size - GCM_TAG_BITS / 8
        return EncryptedData(
            ciphertext = output.copyOfRange(0, split),
            nonce = nonce,
            tag = output.copyOfRange(split, output.size),
        )
    }

    /** Throws javax.crypto.AEADBadTagException when the data or key does not authenticate. */
    fun aes256GcmDecrypt(key: ByteArray, encryptedData: EncryptedData): ByteArray {
        require(key.size == AES_256_KEY_BYTES) { "AES-256 key must be $AES_256_KEY_BYTES bytes" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, encryptedData.nonce))
        // Joins ciphertext and tag again because the JDK expects the tag at the end; this undoes
        // the split in aes256GcmEncrypt.
        return cipher.doFinal(encryptedData.ciphertext + encryptedData.tag)
    }

    /** RFC 5869 extract-then-expand; an empty salt stands for 32 zero bytes. */
    fun hkdfSha256(inputKeyMaterial: ByteArray, salt: ByteArray, info: ByteArray, outputLength: Int): ByteArray {
        // HKDF allows at most 255 blocks of 32 bytes, which is 8160 bytes; beyond that the
        // one-byte counter would wrap.
        require(outputLength in 0..255 * SHA256_BYTES) { "HKDF-SHA256 output length must be 0..${255 * SHA256_BYTES}" }
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(if (salt.isEmpty()) ByteArray(SHA256_BYTES) else salt, "HmacSHA256"))
        // Extract step: the pseudorandom key is HMAC(salt, input), and the Mac is then rekeyed
        // with it for the expand step.
        val pseudoRandomKey = mac.doFinal(inputKeyMaterial)
        mac.init(SecretKeySpec(pseudoRandomKey, "HmacSHA256"))
        val output = ByteArray(outputLength)
        var block = ByteArray(0)
        var offset = 0
        var counter = 1
        // Expand step: each block is HMAC(PRK, previous block, info, counter), and the first
        // previous block is empty. For outputLength 40 the loop runs twice, copying 32 bytes and
        // then the first 8 bytes of the second block; for 0 it returns an empty array.
        while (offset < outputLength) {
            mac.update(block)
            mac.update(info)
            mac.update(counter.toByte())
            block = mac.doFinal()
            val count = minOf(block.size, outputLength - offset)
            block.copyInto(output, offset, 0, count)
            offset += count
            counter++
        }
        return output
    }

    fun base64Encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    fun base64Decode(encoded: String): ByteArray = Base64.getDecoder().decode(encoded)

    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    /**
     * All sizes are in bytes except GCM_TAG_BITS, which GCMParameterSpec takes in bits.
     */
    private companion object {
        const val AES_256_KEY_BYTES = 32
        const val GCM_NONCE_BYTES = 12
        const val GCM_TAG_BITS = 128
        const val SHA256_BYTES = 32
    }
}
