/*
 * Local zone-key row whose equals and hashCode are written by hand, because a data class compares
 * a ByteArray property by reference; here two rows holding different arrays with the same bytes
 * are equal.
 */
package com.mineren.evsaren.data.local.entities

/**
 * Local copy of a zone key wrapped for one device key.
 *
 * Equality compares wrappedKey by content.
 */
data class LocalZoneKey(
    val id: String,
    val zoneId: String,
    val deviceKeyId: String,
    val keyVersion: Int,
    val wrappedKey: ByteArray,
    val wrappedByDeviceId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalZoneKey) return false
        // Every field takes part; wrappedKey is the only one compared by content rather than by
        // reference.
        return id == other.id && zoneId == other.zoneId && deviceKeyId == other.deviceKeyId &&
            keyVersion == other.keyVersion && wrappedKey.contentEquals(other.wrappedKey) &&
            wrappedByDeviceId == other.wrappedByDeviceId && createdAt == other.createdAt &&
            updatedAt == other.updatedAt && deletedAt == other.deletedAt && changeId == other.changeId
    }

    /**
     * Folds each field in with the multiplier 31, in the same order as equals, using
     * contentHashCode so equal rows hash alike; a null deletedAt adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + zoneId.hashCode()
        result = 31 * result + deviceKeyId.hashCode()
        result = 31 * result + keyVersion
        result = 31 * result + wrappedKey.contentHashCode()
        result = 31 * result + wrappedByDeviceId.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        result = 31 * result + changeId.hashCode()
        return result
    }
}
