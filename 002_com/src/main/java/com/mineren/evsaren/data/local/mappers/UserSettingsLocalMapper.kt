/*
 * Maps user settings from the sync entity to the local model and from there to the domain model,
 * turning instants into epoch milliseconds on the first step.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.domain.models.UserSettings

/**
 * A null deletedAt stays null through the safe call, and the wake hours and timezone are copied
 * without any check.
 */
fun UserSettingsEntity.toLocal(): LocalUserSettings =
    LocalUserSettings(
        id = id,
        userId = userId,
        candyWakeHour = candyWakeHour,
        interactiveWakeHour = interactiveWakeHour,
        timezone = timezone,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

/**
 * Plain copy, since the timestamps are already milliseconds.
 */
fun LocalUserSettings.toDomain(): UserSettings =
    UserSettings(
        id = id,
        userId = userId,
        candyWakeHour = candyWakeHour,
        interactiveWakeHour = interactiveWakeHour,
        timezone = timezone,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
