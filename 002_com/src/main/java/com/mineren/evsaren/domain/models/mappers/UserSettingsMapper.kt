/*
 * Moves user settings from the entity form, where timestamps are converted to epoch milliseconds,
 * into the domain model and from there into the local storage form.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.domain.models.UserSettings

fun UserSettingsEntity.toUserSettings(): UserSettings {
    return UserSettings(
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
}

/**
 * No conversion here: the domain model already holds epoch milliseconds, so LocalUserSettings
 * receives the same millisecond values and a null deletedAt as is.
 */
fun UserSettings.toLocalUserSettings(): LocalUserSettings {
    return LocalUserSettings(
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
}
