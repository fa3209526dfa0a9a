/*
 * Checks the field decryption helper against the platform crypto wrapper: text sealed with
 * AES-256-GCM under a fresh random 32-byte key must decode back to the same text, but only with
 * the key that sealed it.
 */
package com.mineren.evsaren.data

import com.mineren.evsaren.core.crypto.PlatformCryptoWrapper
import com.mineren.evsaren.core.crypto.decryptField
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFails

/** A synced field arrives as ciphertext followed by the GCM tag, with its nonce, and opens with the zone key. */
class SyncedFieldDecryptionTest {
    /**
     * Both tests use one real wrapper, and each draws its own random keys, so they share no key
     * material.
     */
    private val crypto = PlatformCryptoWrapper()

    @Test
    fun fieldEncryptedWithZoneKeyDecryptsToPlaintext() = runBlocking {
        val zoneKey = crypto.generateSecureRandomBytes(32)
        val sealed = crypto.aes256GcmEncrypt(zoneKey, "51.5".encodeToByteArray())

        // The tag is appended after the ciphertext, and the nonce goes in separately, which is the
        // layout the helper takes for stored fields.
        assertEquals("51.5", decryptField(crypto, sealed.ciphertext + sealed.tag, sealed.nonce, zoneKey))
    }

    @Test
    fun fieldDoesNotOpenWithAnotherZonesKey() {
        runBlocking {
            val zoneKey = crypto.generateSecureRandomBytes(32)
            val otherKey = crypto.generateSecureRandomBytes(32)
            val sealed = crypto.aes256GcmEncrypt(zoneKey, "secret".encodeToByteArray())

            // With the wrong key, GCM authentication fails; assertFails accepts any thrown
            // exception, not one specific type.
            assertFails { decryptField(crypto, sealed.ciphertext + sealed.tag, sealed.nonce, otherKey) }
        }
    }
}
