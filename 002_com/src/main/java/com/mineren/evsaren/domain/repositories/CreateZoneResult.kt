/*
 * Pairs a created zone with its invite code.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.models.Zone

data class CreateZoneResult(
    val zone: Zone,
    val inviteCode: String,
)
