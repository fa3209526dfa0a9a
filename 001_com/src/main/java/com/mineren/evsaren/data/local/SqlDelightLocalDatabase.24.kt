package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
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
import com.mineren.evsaren.db.Candy
import com.mineren.evsaren.db.CandySchedule
import com.mineren.evsaren.db.DeviceKey
import com.mineren.evsaren.db.InteractiveSchedule
import com.mineren.evsaren.db.InviteCode
import com.mineren.evsaren.db.Message
import com.mineren.evsaren.db.Note
import com.mineren.evsaren.db.PointOfInterest
import com.mineren.evsaren.db.Status
import com.mineren.evsaren.db.User
import com.mineren.evsaren.db.UserLocation
import com.mineren.evsaren.db.UserSettings
import com.mineren.evsaren.db.UserZone
import com.mineren.evsaren.db.Zone
import com.mineren.evsaren.db.ZoneKey
import com.mineren.evsaren.db.ZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequestIgnore

/**
 * SQLite has no boolean type, so is_placeholder is read as an integer and mapped with != 0L. A 0
 * gives false, and 1 or any other value gives true. Each mapper in this file is private and copies
 * the snake_case columns into the Local entity field by field.
 */
private fun User.toLocal() = LocalUser(
    id = id,
    username = username,
    displayName = display_name,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

private fun Zone.toLocal() = LocalZone(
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

private fun Message.toLocal() = LocalMessage(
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

private fun Status.toLocal() = LocalStatus(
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
 * Each encrypted field has its own nonce column. Keep every nonce assigned to the field it belongs
 * with when editing this mapping.
 */
private fun PointOfInterest.toLocal() = LocalPointOfInterest(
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

private fun UserLocation.toLocal() = LocalUserLocation(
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
 * Only 1 counts as a placeholder here, while the other mappers in this file treat any nonzero
 * value as true. A stored 2 therefore reads as false for a key request but true for a user or
 * zone.
 */
private fun ZoneKeyRequest.toLocal() = LocalZoneKeyRequest(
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

private fun UserZone.toLocal() = LocalUserZone(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * key_version is read as a Long, and toInt() keeps only the low 32 bits. A value above
 * Int.MAX_VALUE, such as 2147483648, comes back as -2147483648.
 */
private fun ZoneKey.toLocal() = LocalZoneKey(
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

private fun DeviceKey.toLocal() = LocalDeviceKey(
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

private fun InviteCode.toLocal() = LocalInviteCode(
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

private fun InteractiveSchedule.toLocal() = LocalInteractiveSchedule(
    id = id,
    userId = user_id,
    candyScheduledAt = candy_scheduled_at,
    candyNotifiedAt = candy_notified_at,
    noteScheduledAt = note_scheduled_at,
    noteNotifiedAt = note_notified_at,
    scheduleDate = schedule_date,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * The original and V2 content/nonce pairs are both copied as they are. No choice is made between
 * them at this point.
 */
private fun Note.toLocal() = LocalNote(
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

private fun CandySchedule.toLocal() = LocalCandySchedule(
    id = id,
    userId = user_id,
    scheduledAt = scheduled_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Only the storage path and key material are mapped here. The candy content itself is not part of
 * this row.
 */
private fun Candy.toLocal() = LocalCandy(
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
 * Both wake hours are narrowed from Long with toInt() and are not range-checked here. An hour such
 * as 25 passes through unchanged.
 */
private fun UserSettings.toLocal() = LocalUserSettings(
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
 * This row has no id, createdAt or updatedAt. requestId, userId and zoneId are its only links to
 * other records.
 */
private fun ZoneKeyRequestIgnore.toLocal() = LocalZoneKeyRequestIgnore(
    requestId = request_id,
    userId = user_id,
    zoneId = zone_id,
    ignoredAt = ignored_at,
    changeId = change_id
)
