/*
 * Converts rows from the com.mineren.evsaren.db row types into the matching Local entity classes,
 * one toLocal extension per row type, each building its entity directly from the row's columns.
 * Columns move from snake_case properties to camelCase constructor parameters, and most values
 * pass through unchanged. The exceptions are the is_placeholder columns, which are stored as Long
 * and become Boolean, and three Long columns that are narrowed to Int. The mappers keep no state
 * and call nothing but their entity's constructor, so they can be used in any order and on any
 * number of rows.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore

/**
 * Extension functions to convert SQLDelight-generated rows to local entities.
 */

internal fun com.mineren.evsaren.db.User.toLocal() = LocalUser(
    id = id,
    username = username,
    displayName = display_name,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Same placeholder rule as the other mappers: any nonzero is_placeholder becomes true, so 0 maps
 * to false and 1 or 2 both map to true.
 */
internal fun com.mineren.evsaren.db.Zone.toLocal() = LocalZone(
    id = id,
    name = name,
    ownerId = owner_id,
    description = description,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * The encrypted body and its nonce are copied as a pair and never decrypted here. This entity has
 * sentAt and editedAt but no createdAt.
 */
internal fun com.mineren.evsaren.db.Message.toLocal() = LocalMessage(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    zoneSequenceId = zone_sequence_id,
    sentAt = sent_at,
    editedAt = edited_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Two sequence numbers are carried side by side, statusSequenceId and zoneSequenceId, each copied
 * from its own column.
 */
internal fun com.mineren.evsaren.db.Status.toLocal() = LocalStatus(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    statusSequenceId = status_sequence_id,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Each encrypted field (name, description, latitude, longitude) is paired with its own nonce
 * column, and the pairs must stay matched. Category is copied with no nonce beside it.
 */
internal fun com.mineren.evsaren.db.PointOfInterest.toLocal() = LocalPointOfInterest(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedName = encrypted_name,
    encryptedDescription = encrypted_description,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    nameNonce = name_nonce,
    descriptionNonce = description_nonce,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    category = category,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Status and the quorum, capacity and lifecycle timestamps are copied exactly as stored, so
 * nothing in this mapper checks or derives the event state. The mapper only fills the entity's
 * fields.
 */
internal fun com.mineren.evsaren.db.Event.toLocal() = LocalEvent(
    id = id,
    zoneId = zone_id,
    creatorId = creator_id,
    poiId = poi_id,
    encryptedTitle = encrypted_title,
    titleNonce = title_nonce,
    encryptedDescription = encrypted_description,
    descriptionNonce = description_nonce,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    startsAt = starts_at,
    autoEndAt = auto_end_at,
    quorumThreshold = quorum_threshold,
    quorumDeadline = quorum_deadline,
    maxAttendees = max_attendees,
    status = status,
    confirmedAt = confirmed_at,
    endedAt = ended_at,
    cancelledAt = cancelled_at,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    hiddenByUserId = hidden_by_user_id
)

/**
 * The attendee's status and respondedAt are copied unchanged, alongside both eventId and zoneId.
 */
internal fun com.mineren.evsaren.db.EventAttendee.toLocal() = LocalEventAttendee(
    id = id,
    eventId = event_id,
    zoneId = zone_id,
    userId = user_id,
    status = status,
    respondedAt = responded_at,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * The location is stored as two separately encrypted coordinates with their own nonces, while
 * horizontalAccuracy and poiCheckInId are copied as they are.
 */
internal fun com.mineren.evsaren.db.UserLocation.toLocal() = LocalUserLocation(
    id = id,
    zoneId = zone_id,
    userId = user_id,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    horizontalAccuracy = horizontal_accuracy,
    poiCheckInId = poi_check_in_id,
    locationUpdatedAt = location_updated_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Unlike the other mappers, this placeholder check compares with 1L exactly, so a stored 2 maps to
 * false here but would map to true in the User or Zone mappers.
 */
internal fun com.mineren.evsaren.db.ZoneKeyRequest.toLocal() = LocalZoneKeyRequest(
    id = id,
    zoneId = zone_id,
    userId = user_id,
    deviceKeyId = device_key_id,
    requestedAt = requested_at,
    expiresAt = expires_at,
    deletedAt = deleted_at,
    changeId = change_id,
    displayName = display_name,
    isPlaceholder = is_placeholder == 1L
)

/**
 * Membership link between userId and zoneId, copied field for field with no conversion.
 */
internal fun com.mineren.evsaren.db.UserZone.toLocal() = LocalUserZone(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * key_version is narrowed from Long to Int with toInt, which keeps only the low 32 bits, so a
 * stored 2147483648 would become -2147483648. The wrapped key and the id of the device that
 * wrapped it are copied as they are.
 */
internal fun com.mineren.evsaren.db.ZoneKey.toLocal() = LocalZoneKey(
    id = id,
    zoneId = zone_id,
    deviceKeyId = device_key_id,
    keyVersion = key_version.toInt(),
    wrappedKey = wrapped_key,
    wrappedByDeviceId = wrapped_by_device_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * The entity has lastUsedAt in place of updatedAt. Identity and transport keys are copied as
 * stored, and the placeholder flag uses the nonzero rule.
 */
internal fun com.mineren.evsaren.db.DeviceKey.toLocal() = LocalDeviceKey(
    id = id,
    userId = user_id,
    deviceId = device_id,
    deviceName = device_name,
    identityKey = identity_key,
    transportKey = transport_key,
    createdAt = created_at,
    lastUsedAt = last_used_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Both the current and the previous code are carried, each with its own nonce and hash, so the
 * entity has six code-related fields.
 */
internal fun com.mineren.evsaren.db.InviteCode.toLocal() = LocalInviteCode(
    id = id,
    zoneId = zone_id,
    encryptedCode = encrypted_code,
    encryptedCodeNonce = encrypted_code_nonce,
    encryptedPrevCode = encrypted_prev_code,
    encryptedPrevCodeNonce = encrypted_prev_code_nonce,
    codeHash = code_hash,
    prevCodeHash = prev_code_hash,
    expiresAt = expires_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Column names are shortened in the row and expanded in the entity: candy_scheduled_at becomes
 * candyReminderScheduledAt and note_notified_at becomes noteReminderNotifiedAt. A swap of these
 * pairs would not be caught by the compiler if their types match.
 */
internal fun com.mineren.evsaren.db.InteractiveSchedule.toLocal() = LocalInteractiveSchedule(
    id = id,
    userId = user_id,
    candyReminderScheduledAt = candy_scheduled_at,
    candyReminderNotifiedAt = candy_notified_at,
    noteReminderScheduledAt = note_scheduled_at,
    noteReminderNotifiedAt = note_notified_at,
    scheduleDate = schedule_date,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Both the original encrypted content with its nonce and the V2 content with nonceV2 are copied,
 * so a note can carry either form or both.
 */
internal fun com.mineren.evsaren.db.Note.toLocal() = LocalNote(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    noteDate = note_date,
    encryptedContent = encrypted_content,
    nonce = nonce,
    zoneSequenceId = zone_sequence_id,
    submittedAt = submitted_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    encryptedContentV2 = encrypted_content_v2,
    nonceV2 = nonce_v2,
    hiddenByUserId = hidden_by_user_id
)

/**
 * Holds one scheduledAt per row, with no conversion.
 */
internal fun com.mineren.evsaren.db.CandySchedule.toLocal() = LocalCandySchedule(
    id = id,
    userId = user_id,
    scheduledAt = scheduled_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * The row holds a storagePath, an encrypted content key with its own nonce, and a separate
 * contentNonce for the stored content. All of these are copied unchanged.
 */
internal fun com.mineren.evsaren.db.Candy.toLocal() = LocalCandy(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    candyDate = candy_date,
    storagePath = storage_path,
    zoneSequenceId = zone_sequence_id,
    submittedAt = submitted_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    encryptedContentKey = encrypted_content_key,
    contentKeyNonce = content_key_nonce,
    contentNonce = content_nonce,
    hiddenByUserId = hidden_by_user_id
)

/**
 * Both wake hours are narrowed from Long to Int, and timezone stays whatever string was stored.
 */
internal fun com.mineren.evsaren.db.UserSettings.toLocal() = LocalUserSettings(
    id = id,
    userId = user_id,
    candyWakeHour = candy_wake_hour.toInt(),
    interactiveWakeHour = interactive_wake_hour.toInt(),
    timezone = timezone,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Unlike the others, this mapper is private, and the entity has no id, createdAt or updatedAt of
 * its own. The record is identified by requestId and userId together, and ignoredAt is its only
 * timestamp.
 */
private fun com.mineren.evsaren.db.ZoneKeyRequestIgnore.toLocal() = LocalZoneKeyRequestIgnore(
    requestId = request_id,
    userId = user_id,
    zoneId = zone_id,
    ignoredAt = ignored_at,
    changeId = change_id
)
