/*
 * Maps per-user, per-zone settings from the fetched entity to the domain model, and from the model
 * to the local stored form. Both conversions pass the flags, color, display name and changeId
 * through unchanged. The only transformation happens in the first step, where timestamps become
 * epoch milliseconds, so the local form receives milliseconds rather than the entity's timestamp
 * type. No field here is encrypted, so neither step needs a key or a Crypto instance.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.domain.models.UserZoneSettings

/**
 * Converts entity to domain model.
 * No decryption - fields are copied as-is, timestamps become epoch milliseconds.
 */
fun UserZoneSettingsEntity.toUserZoneSettings(): UserZoneSettings {
    // createdAt and updatedAt are always converted, while deletedAt is converted only when
    // present, so an entity with no deletion time keeps null.
    return UserZoneSettings(
        id = id,
        userId = userId,
        zoneId = zoneId,
        userColor = userColor,
        geofencingEnabled = geofencingEnabled,
        locationEnabled = locationEnabled,
        backgroundLocationEnabled = backgroundLocationEnabled,
        shareFullLocation = shareFullLocation,
        shareCheckins = shareCheckins,
        enableAutoCheckins = enableAutoCheckins,
        enablePromptedCheckins = enablePromptedCheckins,
        notificationsEnabled = notificationsEnabled,
        candyNotificationsEnabled = candyNotificationsEnabled,
        noteNotificationsEnabled = noteNotificationsEnabled,
        colorHintDismissed = colorHintDismissed,
        locationHintDismissed = locationHintDismissed,
        inviteHintDismissed = inviteHintDismissed,
        notificationsHintDismissed = notificationsHintDismissed,
        displayName = displayName,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )
}

/**
 * Converts domain model to local entity.
 */
fun UserZoneSettings.toLocalUserZoneSettings(): LocalUserZoneSettings {
    // Every value passes straight through, including timestamps already in epoch milliseconds, so
    // the local form holds the same numbers as the model. A field missing from this argument list
    // would not reach local storage even if toUserZoneSettings sets it.
    return LocalUserZoneSettings(
        id = id,
        userId = userId,
        zoneId = zoneId,
        userColor = userColor,
        geofencingEnabled = geofencingEnabled,
        locationEnabled = locationEnabled,
        backgroundLocationEnabled = backgroundLocationEnabled,
        shareFullLocation = shareFullLocation,
        shareCheckins = shareCheckins,
        enableAutoCheckins = enableAutoCheckins,
        enablePromptedCheckins = enablePromptedCheckins,
        notificationsEnabled = notificationsEnabled,
        candyNotificationsEnabled = candyNotificationsEnabled,
        noteNotificationsEnabled = noteNotificationsEnabled,
        colorHintDismissed = colorHintDismissed,
        locationHintDismissed = locationHintDismissed,
        inviteHintDismissed = inviteHintDismissed,
        notificationsHintDismissed = notificationsHintDismissed,
        displayName = displayName,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
}
