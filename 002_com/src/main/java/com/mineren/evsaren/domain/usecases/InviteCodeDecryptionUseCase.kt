package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.EncryptedData
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.InviteCode

/**
 * Use case for decrypting encrypted invite codes.
 */
class InviteCodeDecryptionUseCase(
    private val crypto: Crypto
) {
    /**
     * Decrypts an encrypted invite code
     *
     * @param inviteCode Encrypted invite code entity
     * @param zoneKey Decrypted zone key for the zone this code belongs to
     * @return Plain-text invite code string
     */
    suspend operator fun invoke(
        inviteCode: InviteCode,
        zoneKey: DecryptedZoneKey
    ): String {
        // The last 16 bytes are taken as the GCM tag. Exactly 16 bytes leaves an empty ciphertext;
        // fewer throws IllegalArgumentException before any decryption.
        require(inviteCode.encryptedCode.size >= 16) { "Encrypted content too short to contain tag" }

        // Extract authentication tag from end of encrypted content
        val ciphertext = inviteCode.encryptedCode.copyOfRange(0, inviteCode.encryptedCode.size - 16)
        // Example: 22 bytes split into ciphertext at indices 0..5 (6 bytes) and tag at 6..21.
        val tag = inviteCode.encryptedCode.copyOfRange(inviteCode.encryptedCode.size - 16, inviteCode.encryptedCode.size)

        // Create EncryptedData object
        val encryptedData = EncryptedData(
            ciphertext = ciphertext,
            nonce = inviteCode.encryptedCodeNonce,
            tag = tag
        )

        // Decrypt using the zone key
        val plaintext = crypto.aes256GcmDecrypt(
            key = zoneKey.decryptedKey,
            encryptedData = encryptedData
        )

        // Bytes are read as UTF-8.
        return plaintext.decodeToString()
    }
}
