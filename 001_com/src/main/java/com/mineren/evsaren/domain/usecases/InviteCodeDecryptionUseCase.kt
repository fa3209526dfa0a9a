/*
 * Recovers a plaintext invite code: the stored bytes are split into ciphertext and a trailing
 * 16-byte GCM tag, paired with the stored nonce, decrypted with AES-256-GCM under the zone key,
 * and read as UTF-8 text.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.EncryptedData
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.InviteCode

/**
 * Decrypts an existing [InviteCode] using the raw zone key.
 */
class InviteCodeDecryptionUseCase(private val crypto: Crypto) {
    suspend operator fun invoke(inviteCode: InviteCode, zoneKey: DecryptedZoneKey): String {
        // Separate the authentication tag and ciphertext
        val encryptedContent = inviteCode.encryptedCode
        // Fewer than 16 bytes throws IllegalArgumentException; exactly 16 bytes gives an empty
        // ciphertext.
        require(encryptedContent.size >= 16) { "Encrypted content too short to contain tag" }
        // For 40 bytes, the ciphertext is bytes 0–23 and the tag is bytes 24–39.
        val ciphertext = encryptedContent.copyOfRange(0, encryptedContent.size - 16)
        val tag = encryptedContent.copyOfRange(encryptedContent.size - 16, encryptedContent.size)

        val encryptedData = EncryptedData(
            ciphertext = ciphertext,
            nonce = inviteCode.encryptedCodeNonce,
            tag = tag,
        )
        val decoded = crypto.aes256GcmDecrypt(zoneKey.decryptedKey, encryptedData)
        return decoded.decodeToString()
    }
}
