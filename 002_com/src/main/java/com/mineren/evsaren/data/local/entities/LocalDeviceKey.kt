/*
 * Stores one device's public identity and transport keys as a Room row in device_keys. The
 * hand-written equals and hashCode cover the same eleven fields, so two rows that compare equal
 * always hash alike.
 */
package com.mineren.evsaren.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Local copy of a device's public keys.
 *
 * Equality compares the key arrays by content.
 */
@Entity(
    tableName = "device_keys",
    indices = [
        Index(value = ["userId"]),
        Index(value = ["changeId"]),
    ]
)
data class LocalDeviceKey(
    @PrimaryKey val id: String,
    val userId: String,
    val deviceId: String,
    val deviceName: String?,
    val identityKey: ByteArray,
    val transportKey: ByteArray,
    val createdAt: Long,
    val lastUsedAt: Long?,
    val deletedAt: Long?,
    val changeId: Long,
    val isPlaceholder: Boolean = false,
) {
    /**
     * A data class stops generating equals and hashCode once they are overridden, so any new
     * constructor field must be added here and in hashCode by hand.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of any other class is never equal, even if it has
        // the same fields.
        if (javaClass != other?.javaClass) return false

        other as LocalDeviceKey

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (deviceId != other.deviceId) return false
        if (deviceName != other.deviceName) return false
        // Two rows loaded separately with the same key bytes are equal even though their arrays
        // are different objects.
        if (!identityKey.contentEquals(other.identityKey)) return false
        if (!transportKey.contentEquals(other.transportKey)) return false
        if (createdAt != other.createdAt) return false
        if (lastUsedAt != other.lastUsedAt) return false
        if (deletedAt != other.deletedAt) return false
        if (changeId != other.changeId) return false
        if (isPlaceholder != other.isPlaceholder) return false

        return true
    }

    /**
     * Null fields contribute 0, and the arrays use contentHashCode so equal keys give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + identityKey.contentHashCode()
        result = 31 * result + transportKey.contentHashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (lastUsedAt?.hashCode() ?: 0)
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        result = 31 * result + changeId.hashCode()
        result = 31 * result + isPlaceholder.hashCode()
        return result
    }
}
