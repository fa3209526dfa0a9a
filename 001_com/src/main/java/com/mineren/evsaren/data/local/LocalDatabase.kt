/*
 * Declares the contract for the app's local data store, grouped by entity (users, zones,
 * memberships, messages, statuses, points of interest, check-ins, locations, keys, sync progress,
 * timeline and social items) with no implementation of its own. Reads come in two shapes: observe
 * methods return a Flow that callers collect, and get methods are suspend calls that return one
 * result. Writes are suspend calls: upserts take whole entity objects, while update, soft-delete,
 * restore and hard-delete calls take ids and column values. Several updates carry a changeId, and
 * the ChangeSync sections store the last synced change id per user, table name and zone.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore

import kotlinx.coroutines.flow.Flow

/**
 * Only declarations live here, so each implementation decides the queries, threading and
 * transaction scope behind every method; callers depend solely on these signatures and
 * nullability.
 */
interface LocalDatabase {
    // User
    fun observeUsers(): Flow<List<LocalUser>>
    /**
     * Sits beside observeUsers, so callers pick between the plain list and one that also takes in
     * rows that carry a deletedAt.
     */
    fun observeAllUsersIncludingDeleted(): Flow<List<LocalUser>>
    fun observeUser(id: String): Flow<LocalUser?>
    suspend fun upsertUser(user: LocalUser)
    /**
     * Checks for a user row whether or not it is soft-deleted, which lets a caller see if a row is
     * there before calling insertUserPlaceholder, which needs only the id.
     */
    suspend fun userExistsIncludingDeleted(id: String): Boolean
    suspend fun insertUserPlaceholder(id: String)
    /**
     * Writes the listed columns by id and takes the changeId of the change being applied;
     * deletedAt is nullable, so the same call can set or clear it.
     */
    suspend fun updateUser(id: String, username: String, displayName: String, updatedAt: Long, deletedAt: Long?, changeId: Long)
    /**
     * Soft delete records the given deletedAt timestamp on the row instead of removing it; the
     * IncludingDeleted methods are the ones whose names say they also take in such rows.
     */
    suspend fun softDeleteUser(id: String, deletedAt: Long)
    // Zone
    fun observeZones(): Flow<List<LocalZone>>
    fun observeZone(id: String): Flow<LocalZone?>
    fun observeZonesByUserId(userId: String): Flow<List<LocalZone>>
    /**
     * Suspend counterpart of observeZoneIdsByUserId below, for code that needs the ids once and
     * does not collect a Flow.
     */
    suspend fun getZoneIdsByUserId(userId: String): List<String>
    suspend fun getAllZoneIds(): List<String>
    suspend fun upsertZone(zone: LocalZone)
    suspend fun zoneExistsIncludingDeleted(id: String): Boolean
    /**
     * Unlike insertUserPlaceholder, a zone placeholder needs an ownerId as well as its id.
     */
    suspend fun insertZonePlaceholder(id: String, ownerId: String)
    suspend fun updateZone(id: String, name: String, description: String?, updatedAt: Long, deletedAt: Long?, changeId: Long)
    suspend fun softDeleteZone(id: String, deletedAt: Long)
    /**
     * Hard delete by id, distinct from softDeleteZone above, which takes a deletedAt timestamp.
     */
    suspend fun deleteZone(id: String)
    // UserZone
    fun observeUserZones(userId: String): Flow<List<LocalUserZone>>
    fun observeZoneIdsByUserId(userId: String): Flow<List<String>>
    /**
     * Pairs with observeZoneIdsByUserId; the IncludingDeleted variant also takes in rows that
     * carry a deletedAt, so callers can see memberships of zones that have since been
     * soft-deleted.
     */
    fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>>
    suspend fun getUserZone(id: String): LocalUserZone?
    suspend fun getUserZones(userId: String): List<LocalUserZone>
    suspend fun getUserZoneByUserIdAndZoneId(userId: String, zoneId: String): LocalUserZone?
    suspend fun upsertUserZone(userZone: LocalUserZone)
    suspend fun softDeleteUserZone(id: String, deletedAt: Long)
    suspend fun softDeleteUserZonesByZoneId(zoneId: String, deletedAt: Long)
    suspend fun deleteUserZone(id: String)
    fun observeUserZonesByZoneId(zoneId: String): Flow<List<LocalUserZone>>
    suspend fun deleteUserZonesByUserId(userId: String)
    suspend fun getAllUserZoneIds(): List<String>
    /**
     * Narrows getAllUserZoneIds to the given zone ids; the list is passed whole, so callers build
     * it first, for example from getZoneIdsByUserId.
     */
    suspend fun getAllUserZoneIdsInZones(zoneIds: List<String>): List<String>
    // Message
    fun observeMessages(): Flow<List<LocalMessage>>
    fun observeMessage(id: String): Flow<LocalMessage?>
    fun observeMessagesByZoneId(zoneId: String): Flow<List<LocalMessage>>
    /**
     * The limit here is an Int, while the paginated message reads below take a Long limit.
     */
    fun observeLatestMessagesByZoneId(zoneId: String, limit: Int): Flow<List<LocalMessage>>
    suspend fun getMessage(id: String): LocalMessage?
    suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage>
    /**
     * Cursor-based paging: the caller passes the last zone sequence id it has seen as
     * afterZoneSequenceId together with a page size, so it can advance page by page without
     * offsets.
     */
    suspend fun getMessagesByZoneIdPaginated(zoneId: String, afterZoneSequenceId: Long, limit: Long): List<LocalMessage>
    /**
     * Takes the same cursor and limit as the paginated read above but no zoneId, so it is not
     * restricted to one zone.
     */
    suspend fun getMessagesByZoneSequenceId(afterZoneSequenceId: Long, limit: Long): List<LocalMessage>
    suspend fun getLatestMessageByZoneId(zoneId: String): LocalMessage?
    suspend fun getAllMessageIds(): List<String>
    suspend fun upsertMessage(message: LocalMessage)
    /**
     * Content and nonce travel as raw ByteArray values; editedAt and deletedAt are nullable, so
     * one call can set or clear them alongside the required updatedAt and changeId.
     */
    suspend fun updateMessage(id: String, encryptedContent: ByteArray, nonce: ByteArray, editedAt: Long?, updatedAt: Long, deletedAt: Long?, changeId: Long)
    suspend fun softDeleteMessage(id: String, deletedAt: Long)
    suspend fun deleteMessage(id: String)
    suspend fun deleteMessagesByZoneId(zoneId: String)
    /**
     * Bulk hard delete keyed by author instead of by zone; the same pair of delete-by-zone and
     * delete-by-author calls repeats for statuses and points of interest.
     */
    suspend fun deleteMessagesByAuthorId(authorId: String)
    // Status
    fun observeStatuses(): Flow<List<LocalStatus>>
    fun observeStatus(id: String): Flow<LocalStatus?>
    fun observeStatusesByZoneId(zoneId: String): Flow<List<LocalStatus>>
    fun observeStatusByAuthorAndZone(authorId: String, zoneId: String): Flow<LocalStatus?>
    suspend fun getStatus(id: String): LocalStatus?
    suspend fun getStatusByAuthorAndZone(authorId: String, zoneId: String): LocalStatus?
    suspend fun getStatusesByZoneId(zoneId: String): List<LocalStatus>
    suspend fun getLatestStatusByZoneId(zoneId: String): LocalStatus?
    suspend fun upsertStatus(status: LocalStatus)
    suspend fun softDeleteStatus(id: String, deletedAt: Long)
    /**
     * Restore takes only the id and no timestamp, unlike softDeleteStatus, which needs a
     * deletedAt.
     */
    suspend fun restoreStatus(id: String)
    suspend fun deleteStatus(id: String)
    suspend fun deleteStatusesByZoneId(zoneId: String)
    suspend fun deleteStatusesByAuthorId(authorId: String)
    // PointOfInterest
    fun observePointsOfInterest(): Flow<List<LocalPointOfInterest>>
    fun observePointOfInterest(id: String): Flow<LocalPointOfInterest?>
    fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<LocalPointOfInterest>>
    /**
     * The cooldown threshold is supplied by the caller rather than chosen here;
     * isPoiOnCooldownForUser takes the same kind of value under the name cooldownThresholdMs.
     */
    fun observeEligiblePoisByZoneForUser(zoneId: String, userId: String, cooldownThreshold: Long): Flow<List<LocalPointOfInterest>>
    fun observePointsOfInterestByAuthorId(authorId: String): Flow<List<LocalPointOfInterest>>
    fun observePointsOfInterestByUserId(userId: String): Flow<List<LocalPointOfInterest>>
    suspend fun getPointOfInterest(id: String): LocalPointOfInterest?
    suspend fun getPointsOfInterestByZoneId(zoneId: String): List<LocalPointOfInterest>
    suspend fun upsertPointOfInterest(poi: LocalPointOfInterest)
    suspend fun pointOfInterestExistsIncludingDeleted(id: String): Boolean
    /**
     * Kotlin lets only the interface declare the ByteArray(0) default; overriding implementations
     * cannot redeclare it, so any call through this interface that omits emptyBlob gets a new
     * empty array.
     */
    suspend fun insertPointOfInterestPlaceholder(id: String, zoneId: String, authorId: String, emptyBlob: ByteArray = ByteArray(0))
    /**
     * Unlike most soft deletes in this interface, this one takes no deletedAt argument, so any
     * timestamp is left to the implementation.
     */
    suspend fun softDeletePointOfInterest(id: String)
    suspend fun restorePointOfInterest(id: String)
    suspend fun deletePointOfInterest(id: String)
    suspend fun deletePointsOfInterestByZoneId(zoneId: String)
    suspend fun deletePointsOfInterestByAuthorId(authorId: String)
    // PoiCheckIn
    fun observePoiCheckIns(): Flow<List<LocalPoiCheckIn>>
    fun observePoiCheckIn(id: String): Flow<LocalPoiCheckIn?>
    fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>>
    fun observePoiCheckInsByPoiId(poiId: String): Flow<List<LocalPoiCheckIn>>
    fun observeLatestPoiCheckInByUserAndZone(userId: String, zoneId: String): Flow<LocalPoiCheckIn?>
    fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>>
    /**
     * Takes the viewing user's id as blockerUserId, the same parameter that keys
     * observeBlockedUserIds and the other blocked-user calls.
     */
    fun observeLatestPoiCheckInPerUserByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalPoiCheckIn>>
    suspend fun getPoiCheckIn(id: String): LocalPoiCheckIn?
    suspend fun getPoiCheckInsByZoneId(zoneId: String): List<LocalPoiCheckIn>
    suspend fun upsertPoiCheckIn(checkIn: LocalPoiCheckIn)
    suspend fun poiCheckInExistsIncludingDeleted(id: String): Boolean
    suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long)
    suspend fun deletePoiCheckIn(id: String)
    suspend fun deletePoiCheckInsByZoneId(zoneId: String)
    suspend fun deletePoiCheckInsByPoiId(poiId: String)
    suspend fun getActiveCheckInsByUserInZone(userId: String, zoneId: String): List<LocalPoiCheckIn>
    suspend fun hasActiveCheckInForUserAtPoi(poiId: String, userId: String): Boolean
    /**
     * Records an exit time on an existing check-in by id instead of replacing the whole row
     * through upsertPoiCheckIn.
     */
    suspend fun markCheckInExited(id: String, exitedAt: Long)
    /**
     * One-shot Boolean form of the cooldown check, for a single point of interest and user; the
     * threshold again comes from the caller.
     */
    suspend fun isPoiOnCooldownForUser(poiId: String, userId: String, cooldownThresholdMs: Long): Boolean
    suspend fun deletePoiCheckInsByUserId(userId: String)
    // UserLocation
    fun observeUserLocations(): Flow<List<LocalUserLocation>>
    fun observeUserLocation(id: String): Flow<LocalUserLocation?>
    /**
     * As with the check-in query above, the zone's locations are read with a blockerUserId
     * supplied by the caller.
     */
    fun observeUserLocationsByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalUserLocation>>
    fun observeUserLocationsByUserId(userId: String): Flow<List<LocalUserLocation>>
    fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<LocalUserLocation?>
    /**
     * Keyed by user only, with no zone, and the element type is nullable, so a user with no
     * location can be emitted as null.
     */
    fun observeMostRecentUserLocationByUserId(userId: String): Flow<LocalUserLocation?>
    suspend fun getUserLocation(id: String): LocalUserLocation?
    suspend fun getUserLocationByUserAndZone(userId: String, zoneId: String): LocalUserLocation?
    suspend fun upsertUserLocation(location: LocalUserLocation)
    suspend fun userLocationExistsIncludingDeleted(id: String): Boolean
    suspend fun softDeleteUserLocation(id: String, deletedAt: Long)
    suspend fun deleteUserLocation(id: String)
    suspend fun deleteUserLocationsByZoneId(zoneId: String)
    suspend fun deleteUserLocationsByUserId(userId: String)
    // ZoneKeyRequest
    fun observeZoneKeyRequests(): Flow<List<LocalZoneKeyRequest>>
    fun observeZoneKeyRequestsByZoneId(zoneId: String): Flow<List<LocalZoneKeyRequest>>
    suspend fun upsertZoneKeyRequest(request: LocalZoneKeyRequest)
    suspend fun insertZoneKeyRequestPlaceholder(id: String, zoneId: String, userId: String, deviceKeyId: String)
    suspend fun softDeleteZoneKeyRequest(id: String, deletedAt: Long)
    suspend fun deleteZoneKeyRequest(id: String)
    /**
     * Batch delete that takes a list of device key ids; deleteZoneKeysByDeviceKeyIds accepts the
     * same list type, so callers can pass the same ids to both.
     */
    suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>)
    /**
     * Scoped to one zone and one user; the ZoneKeyRequestIgnore section below also stores rows per
     * request and user, via deleteZoneKeyRequestIgnore(requestId, userId).
     */
    fun observeVisibleZoneKeyRequestsByZoneIdForUser(zoneId: String, userId: String): Flow<List<LocalZoneKeyRequest>>
    // ZoneKeyRequestIgnore
    suspend fun upsertZoneKeyRequestIgnore(ignore: LocalZoneKeyRequestIgnore)
    /**
     * Deletes an ignore row by the request and user ids instead of by an id of its own.
     */
    suspend fun deleteZoneKeyRequestIgnore(requestId: String, userId: String)
    suspend fun deleteZoneKeyRequestIgnoresByRequestIds(requestIds: List<String>)
    // ZoneKey
    fun observeZoneKey(id: String): Flow<LocalZoneKey?>
    fun observeZoneKeysByZoneId(zoneId: String): Flow<List<LocalZoneKey>>
    /**
     * Looks up the key for one zone and one device key id; the result is nullable because no such
     * key may be stored.
     */
    fun observeZoneKeyForDevice(zoneId: String, deviceKeyId: String): Flow<LocalZoneKey?>
    fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<LocalZoneKey>>
    suspend fun getZoneKey(id: String): LocalZoneKey?
    suspend fun getZoneKeyForDevice(zoneId: String, deviceKeyId: String): LocalZoneKey?
    suspend fun insertZoneKey(zoneKey: LocalZoneKey)
    suspend fun upsertZoneKey(zoneKey: LocalZoneKey)
    suspend fun getAllZoneKeyIds(): List<String>
    suspend fun softDeleteZoneKey(id: String, deletedAt: Long)
    suspend fun deleteZoneKey(id: String)
    suspend fun deleteZoneKeysByZoneId(zoneId: String)
    suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>)
    // DeviceKey
    fun observeDeviceKey(id: String): Flow<LocalDeviceKey?>
    fun observeDeviceKeysByUserId(userId: String): Flow<List<LocalDeviceKey>>
    fun observeDeviceKeyByDeviceId(deviceId: String): Flow<LocalDeviceKey?>
    suspend fun getDeviceKey(id: String): LocalDeviceKey?
    suspend fun getDeviceKeysByUserId(userId: String): List<LocalDeviceKey>
    suspend fun getDeviceKeyByDeviceId(deviceId: String): LocalDeviceKey?
    suspend fun getAllDeviceKeyIds(): List<String>
    suspend fun upsertDeviceKey(deviceKey: LocalDeviceKey)
    suspend fun deviceKeyExistsIncludingDeleted(id: String): Boolean
    /**
     * Same default-argument rule as the point of interest placeholder: omitting emptyKey passes a
     * new empty ByteArray through this interface.
     */
    suspend fun insertDeviceKeyPlaceholder(id: String, userId: String, emptyKey: ByteArray = ByteArray(0))
    suspend fun softDeleteDeviceKey(id: String, deletedAt: Long)
    suspend fun deleteDeviceKey(id: String)
    suspend fun getDeviceKeyIdsByUserId(userId: String): List<String>
    /**
     * Returns a user's device key ids including soft-deleted ones, while getDeviceKeyIdsByUserId
     * above carries no such suffix in its name.
     */
    suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String): List<String>
    suspend fun deleteDeviceKeysByUserId(userId: String)
    // ChangeSync
    suspend fun getLastSyncedChangeId(userId: String, tableName: String): Long
    fun observeLastSyncedChangeId(userId: String, tableName: String): Flow<Long>
    suspend fun upsertChangeSync(userId: String, tableName: String, lastSyncedChangeId: Long)
    /**
     * Returns one map of all stored values for a user, keyed by String, instead of one call per
     * tableName.
     */
    suspend fun getAllChangeSyncs(userId: String): Map<String, Long>
    suspend fun deleteChangeSync(userId: String, tableName: String)
    suspend fun deleteAllChangeSyncs(userId: String)
    // ZoneChangeSync (per-zone sync tracking)
    fun observeZoneChangeSyncs(userId: String, tableName: String): Flow<Map<String, Long>>
    /**
     * Like getLastSyncedChangeId, the result is a non-null Long even when no row matches.
     */
    suspend fun getZoneChangeSync(userId: String, tableName: String, zoneId: String): Long
    suspend fun upsertZoneChangeSync(userId: String, tableName: String, zoneId: String, lastSyncedChangeId: Long)
    suspend fun deleteZoneChangeSync(userId: String, tableName: String, zoneId: String)
    suspend fun deleteZoneChangeSyncsForTable(userId: String, tableName: String)
    suspend fun deleteAllZoneChangeSyncs(userId: String)
    // Utility
    suspend fun clearAll()
    // InviteCode
    fun observeInviteCode(id: String): Flow<LocalInviteCode?>
    /**
     * Returns at most one invite code for a zone, as a nullable single value rather than a list.
     */
    fun observeInviteCodeByZoneId(zoneId: String): Flow<LocalInviteCode?>
    suspend fun getInviteCode(id: String): LocalInviteCode?
    suspend fun getInviteCodeByZoneId(zoneId: String): LocalInviteCode?
    suspend fun upsertInviteCode(inviteCode: LocalInviteCode)
    suspend fun softDeleteInviteCode(id: String, deletedAt: Long)
    suspend fun deleteInviteCode(id: String)
    suspend fun deleteInviteCodesByZoneId(zoneId: String)
    // UserZoneSettings
    fun observeUserZoneSettings(id: String): Flow<LocalUserZoneSettings?>
    fun observeUserZoneSettingsByZoneId(zoneId: String): Flow<List<LocalUserZoneSettings>>
    fun observeUserZoneSettingsByUserAndZone(userId: String, zoneId: String): Flow<LocalUserZoneSettings?>
    suspend fun getUserZoneSettings(id: String): LocalUserZoneSettings?
    suspend fun getUserZoneSettingsByUserAndZone(userId: String, zoneId: String): LocalUserZoneSettings?
    suspend fun upsertUserZoneSettings(settings: LocalUserZoneSettings)
    suspend fun softDeleteUserZoneSettings(id: String, deletedAt: Long)
    /**
     * Restores by id with no timestamp argument, matching restoreStatus and
     * restorePointOfInterest.
     */
    suspend fun restoreUserZoneSettings(id: String)
    suspend fun deleteUserZoneSettings(id: String)
    suspend fun deleteUserZoneSettingsByZoneId(zoneId: String)
    // CandySchedule
    fun observeCandyScheduleByUserId(userId: String): Flow<LocalCandySchedule?>
    suspend fun getCandyScheduleByUserId(userId: String): LocalCandySchedule?
    suspend fun upsertCandySchedule(schedule: LocalCandySchedule)
    suspend fun deleteCandySchedule(id: String)
    // Candy
    fun observeCandiesByZoneId(zoneId: String): Flow<List<LocalCandy>>
    fun observeCandyById(id: String): Flow<LocalCandy?>
    fun observeLatestCandyByUserId(userId: String): Flow<LocalCandy?>
    /**
     * Emits a Boolean instead of the candy rows, so callers that need only presence don't collect
     * a list.
     */
    fun observeUserHasAnyCandyInZone(userId: String, zoneId: String): Flow<Boolean>
    suspend fun upsertCandy(candy: LocalCandy)
    suspend fun deleteCandy(id: String)
    // UserSettings
    fun observeUserSettingsByUserId(userId: String): Flow<LocalUserSettings?>
    suspend fun getUserSettingsByUserId(userId: String): LocalUserSettings?
    suspend fun upsertUserSettings(settings: LocalUserSettings)
    suspend fun deleteUserSettings(id: String)
    // BlockedUser
    suspend fun upsertBlockedUser(block: LocalBlockedUser)
    suspend fun deleteBlockedUser(id: String)
    /**
     * Emits only the blocked ids for one blocker; observeBlockedUsersWithNames returns the
     * LocalBlockedUserWithName type when names are needed too.
     */
    fun observeBlockedUserIds(blockerUserId: String): Flow<List<String>>
    suspend fun getBlockedUserIds(blockerUserId: String): List<String>
    fun observeBlockedUsersWithNames(blockerUserId: String): Flow<List<LocalBlockedUserWithName>>
    /**
     * Identifies the block by the blocker and blocked user pair rather than by row id, and sets
     * both deletedAt and updatedAt.
     */
    suspend fun softDeleteBlockedUserByPair(blockerUserId: String, blockedUserId: String, deletedAt: Long, updatedAt: Long)
    /**
     * Also keyed by the user pair and takes both deletedAt and updatedAt, so the restored row's
     * values come from the caller.
     */
    suspend fun restoreBlockedUserByPair(blockerUserId: String, blockedUserId: String, deletedAt: Long, updatedAt: Long)
    // TimelineItem
    fun observeLatestTimelineEntries(
        zoneId: String,
        blockerUserId: String,
        limit: Long
    ): Flow<List<LocalTimelineEntry>>
    /**
     * Reads a single timeline entry and, like the list form above, needs the viewer's
     * blockerUserId.
     */
    fun observeTimelineEntryById(id: String, blockerUserId: String): Flow<LocalTimelineEntry?>
    // Timeline entity lookups by id
    suspend fun getMessagesByIds(ids: List<String>): List<LocalMessage>
    /**
     * Like getMessagesByIds above, these take a list of ids, so rows that several timeline entries
     * refer to can be fetched with one call per entity type.
     */
    suspend fun getStatusesByIds(ids: List<String>): List<LocalStatus>
    suspend fun getCandiesByIds(ids: List<String>): List<LocalCandy>
    suspend fun getPoiCheckInsByIds(ids: List<String>): List<LocalPoiCheckIn>
    // InteractiveSchedule
    fun observeInteractiveScheduleByUserId(userId: String): Flow<LocalInteractiveSchedule?>
    /**
     * Schedules are observed by user id but deleted by their own id, as with the candy schedule
     * calls above.
     */
    suspend fun upsertInteractiveSchedule(schedule: LocalInteractiveSchedule)
    suspend fun deleteInteractiveSchedule(id: String)
    // Note
    fun observeNotesByZoneId(zoneId: String): Flow<List<LocalNote>>
    fun observeNoteById(id: String): Flow<LocalNote?>
    fun observeLatestNoteByAuthorId(authorId: String): Flow<LocalNote?>
    /**
     * Boolean presence check that mirrors observeUserHasAnyCandyInZone, here for notes.
     */
    fun observeUserHasAnyNoteInZone(userId: String, zoneId: String): Flow<Boolean>
    suspend fun upsertNote(note: LocalNote)
    suspend fun deleteNote(id: String)
    // -- Comment --
    fun observeCommentsByTimelineItemId(timelineItemId: String, blockerUserId: String): Flow<List<LocalComment>>
    /**
     * Accepts any Collection of item ids and emits a map from id to count; recalculateCommentCount
     * below takes one item id and its zoneId.
     */
    fun observeCommentCountsByItemIds(itemIds: Collection<String>): Flow<Map<String, Int>>
    suspend fun upsertComment(comment: LocalComment)
    suspend fun deleteComment(id: String)
    suspend fun getCommentById(id: String): LocalComment?
    suspend fun recalculateCommentCount(timelineItemId: String, zoneId: String)
    // Event
    fun observeEvent(id: String): Flow<LocalEvent?>
    fun observeEventsByZoneId(zoneId: String): Flow<List<LocalEvent>>
    suspend fun getEvent(id: String): LocalEvent?
    suspend fun upsertEvent(event: LocalEvent)
    suspend fun eventExistsIncludingDeleted(id: String): Boolean
    /**
     * As with insertPointOfInterestPlaceholder, emptyBlob fills the required encrypted columns.
     */
    suspend fun insertEventPlaceholder(id: String, zoneId: String, creatorId: String, emptyBlob: ByteArray = ByteArray(0))
    /**
     * Events have a hard delete by id and a bulk delete by creator, but no soft delete is declared
     * for them.
     */
    suspend fun deleteEvent(id: String)
    suspend fun deleteEventsByCreatorId(creatorId: String)
    // EventAttendee
    fun observeEventAttendeesByEventId(eventId: String): Flow<List<LocalEventAttendee>>
    /**
     * Returns the attendee row for one event and user, or null when there is none.
     */
    suspend fun getActiveEventAttendeeForUser(eventId: String, userId: String): LocalEventAttendee?
    suspend fun upsertEventAttendee(attendee: LocalEventAttendee)
    /**
     * Soft delete with a caller-supplied timestamp; deleteEventAttendee next removes the row
     * outright.
     */
    suspend fun softDeleteEventAttendee(id: String, deletedAt: Long)
    suspend fun deleteEventAttendee(id: String)
    /**
     * Bulk hard delete of every attendee row for one user, across all events.
     */
    suspend fun deleteEventAttendeesByUserId(userId: String)
    // PoiCheckIn batch
    suspend fun upsertPoiCheckIns(checkIns: List<LocalPoiCheckIn>)
}
