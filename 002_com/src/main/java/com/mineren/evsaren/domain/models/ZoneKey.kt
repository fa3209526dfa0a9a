/*
 * Links a zone to a device key, holding a versioned wrapped key as bytes and the id of the device
 * that wrapped it.
 */
package com.mineren.evsaren.domain.models

data class ZoneKey(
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
)
