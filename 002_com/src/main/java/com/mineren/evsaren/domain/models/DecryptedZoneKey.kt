/*
 * Pairs a zone identifier with its decrypted key bytes, which serialize as hex through a custom
 * serializer; equality and hashing read the key by content.
 */
package com.mineren.evsaren.domain.models

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlinx.serialization.Serializable

/**
 * Pure domain model representing a decrypted zone key.
 */
@Serializable
data class DecryptedZoneKey(
    val zoneId: String,
    @Serializable(with = ByteArrayHexSerializer::class)
    val decryptedKey: ByteArray
) {
    // Arrays need content comparison instead of reference equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact runtime class match, not a subtype check, keeps equality symmetric.
        if (javaClass != other?.javaClass) return false

        other as DecryptedZoneKey

        if (zoneId != other.zoneId) return false
        if (!decryptedKey.contentEquals(other.decryptedKey)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = zoneId.hashCode()
        // The multiplier 31 mixes both hashes, matching equals, so equal instances always hash
        // alike.
        result = 31 * result + decryptedKey.contentHashCode()
        return result
    }
}
