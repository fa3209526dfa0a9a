/*
 * Turns each emitted local settings value into its domain form, emitting null whenever the source
 * emits null.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserZoneSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Being private, it is callable only within this file.
 */
private fun Flow<LocalUserZoneSettings?>.userZoneSettingsToDomain(): Flow<UserZoneSettings?> =
    map { it?.toDomain() }
