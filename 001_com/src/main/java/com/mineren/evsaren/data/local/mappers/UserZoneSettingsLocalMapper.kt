package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.db.UserZoneSettings

/**
 * Each flag column is held as a Long, and any nonzero value maps to true, so both 1L and 2L give
 * true and only 0L gives false. The Long colour is narrowed with toInt, which keeps the low 32
 * bits, so a packed colour value must fit in an Int. Timestamps are already numeric here and are
 * copied as they are.
 */
fun UserZoneSettings.toLocal(): LocalUserZoneSettings {
    return LocalUserZoneSettings(
        id = id,
        userId = user_id,
        zoneId = zone_id,
        userColor = user_color.toInt(),
        geofencingEnabled = geofencing_enabled != 0L,
        locationEnabled = location_enabled != 0L,
        backgroundLocationEnabled = background_location_enabled != 0L,
        shareFullLocation = share_full_location != 0L,
        shareCheckins = share_checkins != 0L,
        enableAutoCheckins = enable_auto_checkins != 0L,
        enablePromptedCheckins = enable_prompted_checkins != 0L,
        notificationsEnabled = notifications_enabled != 0L,
        candyNotificationsEnabled = candy_notifications_enabled != 0L,
        noteNotificationsEnabled = note_notifications_enabled != 0L,
        colorHintDismissed = color_hint_dismissed != 0L,
        locationHintDismissed = location_hint_dismissed != 0L,
        inviteHintDismissed = invite_hint_dismissed != 0L,
        notificationsHintDismissed = notifications_hint_dismissed != 0L,
        displayName = display_name,
        createdAt = created_at,
        updatedAt = updated_at,
        deletedAt = deleted_at,
        changeId = change_id
    )
}

/**
 * Flags and colour already have their local types, so only the timestamps change, each through
 * toEpochMilliseconds. The safe call on deletedAt keeps a missing deletion time null rather than
 * turning it into a number.
 */
fun UserZoneSettingsEntity.toLocal(): LocalUserZoneSettings {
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
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId
    )
}

/**
 * The domain class is written with its full name because the imported
 * com.mineren.evsaren.db.UserZoneSettings already takes the simple name. Timestamps pass through
 * unchanged as epoch milliseconds, so the domain model gets the same values as the local one.
 */
fun LocalUserZoneSettings.toDomain(): com.mineren.evsaren.domain.models.UserZoneSettings {
    // Every field is copied by name with no conversion. A field added to the local model therefore
    // also needs handling here and in both toLocal functions, or the two sides drift apart.
    return com.mineren.evsaren.domain.models.UserZoneSettings(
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
        changeId = changeId
    )
}
