package com.mineren.evsaren.domain.models

/**
 * Zone with its decrypted key, if available.
 */
data class ZoneWithKeyStatus(
    val zone: Zone,
    val decryptedKey: DecryptedZoneKey?
)
