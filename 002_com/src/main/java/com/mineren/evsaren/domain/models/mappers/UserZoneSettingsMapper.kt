/*
 * Carries per-user, per-zone settings, including sharing, check-in and notification flags, hint
 * dismissals and a display name, from the entity form to the domain model and on to the local
 * storage form. Entity timestamps become epoch milliseconds in the first step; the second step
 * copies every value unchanged, so the local form holds the same milliseconds as the domain model.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.domain.models.UserZoneSettings

/**
 * Every field is passed by name, so a setting added to UserZoneSettings has to appear here and in
 * toLocalUserZoneSettings for its value to carry through to local storage.
 */
fun UserZoneSettingsEntity.toUserZoneSettings(): UserZoneSettings {
    // Only the three timestamps are converted; all flags, userColor and displayName keep the
    // entity's values.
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
        eventsNotificationsEnabled = eventsNotificationsEnabled,
        eventInvitesNotificationsEnabled = eventInvitesNotificationsEnabled,
        eventActivityNotificationsEnabled = eventActivityNotificationsEnabled,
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
 * Timestamps are already epoch milliseconds in the domain model, so they pass straight through; a
 * null deletedAt stays null.
 */
fun UserZoneSettings.toLocalUserZoneSettings(): LocalUserZoneSettings {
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
        eventsNotificationsEnabled = eventsNotificationsEnabled,
        eventInvitesNotificationsEnabled = eventInvitesNotificationsEnabled,
        eventActivityNotificationsEnabled = eventActivityNotificationsEnabled,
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
