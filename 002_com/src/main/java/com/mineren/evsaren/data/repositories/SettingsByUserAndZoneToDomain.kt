/*
 * Converts a flow of possibly null local user-zone settings into domain settings, passing null
 * through unchanged.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserZoneSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun Flow<LocalUserZoneSettings?>.settingsByUserAndZoneToDomain(): Flow<UserZoneSettings?> =
    map { it?.toDomain() }
