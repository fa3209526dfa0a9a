/*
 * Maps each list emitted by a flow of local settings to a list of domain settings, one element at
 * a time.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserZoneSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun Flow<List<LocalUserZoneSettings>>.settingsByZoneIdToDomain(): Flow<List<UserZoneSettings>> =
    map { list -> list.map { it.toDomain() } }
