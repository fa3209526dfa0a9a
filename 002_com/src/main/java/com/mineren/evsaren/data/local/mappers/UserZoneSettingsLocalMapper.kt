/*
 * Builds the local user-zone settings model from either a SQLDelight row or the sync entity, then
 * maps that model to the domain one. The row keeps flags and colour in Long columns. Any non-zero
 * flag reads as true, so 1 and 2 both give true, and user_color goes through toInt, which keeps
 * the low 32 bits, so a stored 4294901760 becomes -65536. The entity already holds Boolean and Int
 * values, so only its instants need converting. The domain type is spelled with its full package
 * because the simple name UserZoneSettings is imported for the row class.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.db.UserZoneSettings

// ---------------------------------------------------------------------------
// UserZoneSettings (SQLDelight) → LocalUserZoneSettings
// ---------------------------------------------------------------------------

fun UserZoneSettings.toLocal(): LocalUserZoneSettings =
    LocalUserZoneSettings(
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
        eventsNotificationsEnabled = events_notifications_enabled != 0L,
        eventInvitesNotificationsEnabled = event_invites_notifications_enabled != 0L,
        eventActivityNotificationsEnabled = event_activity_notifications_enabled != 0L,
        colorHintDismissed = color_hint_dismissed != 0L,
        locationHintDismissed = location_hint_dismissed != 0L,
        inviteHintDismissed = invite_hint_dismissed != 0L,
        notificationsHintDismissed = notifications_hint_dismissed != 0L,
        displayName = display_name,
        createdAt = created_at,
        updatedAt = updated_at,
        deletedAt = deleted_at,
        changeId = change_id,
    )

fun UserZoneSettingsEntity.toLocal(): LocalUserZoneSettings =
    LocalUserZoneSettings(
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

/**
 * Straight field copy: every flag, the colour, the display name and the millisecond timestamps
 * pass through unchanged. The domain model therefore sees exactly what the local model stored,
 * whichever of the two sources filled it.
 */
fun LocalUserZoneSettings.toDomain(): com.mineren.evsaren.domain.models.UserZoneSettings =
    com.mineren.evsaren.domain.models.UserZoneSettings(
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
