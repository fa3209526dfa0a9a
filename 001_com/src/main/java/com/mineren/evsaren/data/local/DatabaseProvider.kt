/*
 * Lets callers hold a LocalDatabase while the real database is still being created in a coroutine.
 * Every operation gets the instance through db(), which awaits the Deferred, and then calls the
 * method of the same name with the same arguments in the same order. Suspending operations wait at
 * the call site. Flow operations return a cold flow at once, wait only when it is collected, and
 * then re-emit each value of the inner flow unchanged. The Deferred is the only shared state and
 * yields one instance to every caller once it completes, so calls need no order, but none of them
 * can finish before creation does.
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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * [LocalDatabase] that waits for an asynchronously created database and
 * forwards every call to it.
 */
class DatabaseProvider(private val databaseDeferred: Deferred<LocalDatabase>) :
    LocalDatabase {

    /**
     * Deferred.await suspends only until database creation completes. After that, every call
     * returns the same instance without suspending. If creation failed, each call rethrows that
     * failure. If the Deferred was cancelled, each call throws CancellationException. Cancelling a
     * coroutine that is waiting here ends only that wait and leaves creation running.
     */
    private suspend fun db(): LocalDatabase = databaseDeferred.await()

    /**
     * The flow builder is cold, so observeUsers returns without touching the database. The await
     * runs in each collector's coroutine when collection starts, and the inner flow is subscribed
     * only after it returns. A collector cancelled during that wait never subscribes to the inner
     * flow.
     */
    override fun observeUsers(): Flow<List<LocalUser>> = flow {
        // Emitting from inside collect keeps the inner values in their order and in the
        // collector's context. The wrapper completes when the inner flow completes and lets any
        // error from it propagate.
        db().observeUsers().collect { emit(it) }
    }

    /**
     * Uses the same deferral as observeUsers. Which rows the name's "including deleted" covers is
     * decided entirely by the inner query.
     */
    override fun observeAllUsersIncludingDeleted(): Flow<List<LocalUser>> = flow {
        db().observeAllUsersIncludingDeleted().collect { emit(it) }
    }

    /**
     * A null from the inner flow is re-emitted as null, so a missing user reaches the collector as
     * a null emission rather than as silence.
     */
    override fun observeUser(id: String): Flow<LocalUser?> = flow {
        db().observeUser(id).collect { emit(it) }
    }

    /**
     * Each new collection calls db() again. Once creation has completed that await returns
     * immediately, so collecting again costs no extra wait.
     */
    override fun observeZones(): Flow<List<LocalZone>> = flow {
        db().observeZones().collect { emit(it) }
    }

    /**
     * The id goes to the inner query exactly as given; an empty or unknown id is not checked here.
     */
    override fun observeZone(id: String): Flow<LocalZone?> = flow {
        db().observeZone(id).collect { emit(it) }
    }

    override fun observeZonesByUserId(userId: String): Flow<List<LocalZone>> = flow {
        db().observeZonesByUserId(userId).collect { emit(it) }
    }

    /**
     * Holding the instance in a local first has the same effect as the expression-bodied
     * forwarders: one await, then one call whose list is returned as it is.
     */
    override suspend fun getZoneIdsByUserId(userId: String): List<String> {
        val db = db()
        return db.getZoneIdsByUserId(userId)
    }

    /**
     * Suspends until the database exists; an empty list from the source comes back unchanged.
     */
    override suspend fun getAllZoneIds(): List<String> {
        val db = db()
        return db.getAllZoneIds()
    }

    // Flow observers, suspending lookups and the upsert all delegate to the database returned by db().
    override fun observeUserZones(userId: String): Flow<List<LocalUserZone>> = flow {
        // Unlike the suspending getUserZones further down, this returns before the database is
        // available, and only collecting it waits.
        db().observeUserZones(userId).collect { emit(it) }
    }

    override fun observeUserZonesByZoneId(zoneId: String): Flow<List<LocalUserZone>> = flow {
        db().observeUserZonesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeZoneIdsByUserId(userId: String): Flow<List<String>> = flow {
        db().observeZoneIdsByUserId(userId).collect { emit(it) }
    }

    /**
     * Differs from observeZoneIdsByUserId only in the inner method it calls; the wrapping is
     * identical.
     */
    override fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>> = flow {
        db().observeZoneIdsByUserIdIncludingDeleted(userId).collect { emit(it) }
    }

    /**
     * With an expression body, both the nullable return and its value come straight from the
     * underlying getUserZone.
     */
    override suspend fun getUserZone(id: String): LocalUserZone? =
        db().getUserZone(id)

    override suspend fun getUserZones(userId: String): List<LocalUserZone> =
        db().getUserZones(userId)

    /**
     * userId then zoneId are passed through positionally. Both are String, so arguments swapped at
     * a call site would compile and are not caught here.
     */
    override suspend fun getUserZoneByUserIdAndZoneId(
        userId: String,
        zoneId: String
    ): LocalUserZone? = db().getUserZoneByUserIdAndZoneId(userId, zoneId)

    /**
     * As an expression body, upsertUser's result type is whatever the underlying upsertUser
     * returns. Block-bodied forwarders such as insertUserPlaceholder return Unit instead.
     */
    override suspend fun upsertUser(user: LocalUser) = db().upsertUser(user)

    // Suspending methods that forward user and zone calls to the underlying local database.
    override suspend fun userExistsIncludingDeleted(id: String) = db().userExistsIncludingDeleted(id)
    /**
     * The braces make this return Unit whatever the inner call returns, so turning it into an
     * expression body could change the override's return type.
     */
    override suspend fun insertUserPlaceholder(id: String) { db().insertUserPlaceholder(id) }

    /**
     * All six arguments, including the nullable deletedAt, are forwarded positionally in
     * declaration order. Reordering the parameters here would need the same reordering in the
     * inner call.
     */
    override suspend fun updateUser(
        id: String,
        username: String,
        displayName: String,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long
    ) { db().updateUser(id, username, displayName, updatedAt, deletedAt, changeId) }

    /**
     * The caller supplies the deletedAt timestamp; this class never reads the clock.
     */
    override suspend fun softDeleteUser(id: String, deletedAt: Long) { db().softDeleteUser(id, deletedAt) }

    /**
     * The block body returns Unit, while zoneExistsIncludingDeleted on the next line keeps the
     * inner return type through its expression body.
     */
    override suspend fun upsertZone(zone: LocalZone) { db().upsertZone(zone) }
    override suspend fun zoneExistsIncludingDeleted(id: String) = db().zoneExistsIncludingDeleted(id)

    /**
     * ownerId is forwarded together with the id; what else the placeholder row holds is set by the
     * underlying method.
     */
    override suspend fun insertZonePlaceholder(id: String, ownerId: String) {
        db().insertZonePlaceholder(id, ownerId)
    }

    /**
     * A null description reaches the inner update as null, with no substitution here.
     */
    override suspend fun updateZone(
        id: String,
        name: String,
        description: String?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long
    ) { db().updateZone(id, name, description, updatedAt, deletedAt, changeId) }

    override suspend fun softDeleteZone(id: String, deletedAt: Long) { db().softDeleteZone(id, deletedAt) }

    /**
     * Nothing in this class cascades one delete into another. deleteZone does not touch user
     * zones, messages or keys, so a caller that needs them removed must make each call.
     */
    override suspend fun deleteZone(id: String) = db().deleteZone(id)

    override suspend fun upsertUserZone(userZone: LocalUserZone) = db().upsertUserZone(userZone)
    override suspend fun softDeleteUserZone(id: String, deletedAt: Long) = db().softDeleteUserZone(id, deletedAt)
    /**
     * The zone id and timestamp pass through; whether matching rows are filtered further is up to
     * the underlying method.
     */
    override suspend fun softDeleteUserZonesByZoneId(zoneId: String, deletedAt: Long) = db().softDeleteUserZonesByZoneId(zoneId, deletedAt)
    override suspend fun deleteUserZone(id: String) = db().deleteUserZone(id)
    override suspend fun deleteUserZonesByUserId(userId: String) = db().deleteUserZonesByUserId(userId)
    override suspend fun getAllUserZoneIds(): List<String> = db().getAllUserZoneIds()
    /**
     * The zoneIds list is forwarded as it is. An empty list is not short-circuited, so its result
     * depends on the underlying query.
     */
    override suspend fun getAllUserZoneIdsInZones(zoneIds: List<String>): List<String> = db().getAllUserZoneIdsInZones(zoneIds)

    /**
     * Has the same cold behaviour as the other observers: no await until a collector subscribes.
     */
    override fun observeMessages(): Flow<List<LocalMessage>> = flow {
        db().observeMessages().collect { emit(it) }
    }

    // Message queries of LocalDatabase: observed flows and one-shot lookups by id, zone and sequence,
    // each delegated to the database returned by db().
    override fun observeMessage(id: String): Flow<LocalMessage?> = flow {
        db().observeMessage(id).collect { emit(it) }
    }

    /**
     * Same deferral as observeMessage; lists from the source are emitted unchanged.
     */
    override fun observeMessagesByZoneId(zoneId: String): Flow<List<LocalMessage>> = flow {
        db().observeMessagesByZoneId(zoneId).collect { emit(it) }
    }

    /**
     * limit is an Int here, while the paginated getters below take Long; no conversion or bounds
     * check happens in either case.
     */
    override fun observeLatestMessagesByZoneId(
        zoneId: String,
        limit: Int,
    ): Flow<List<LocalMessage>> = flow {
        db().observeLatestMessagesByZoneId(zoneId, limit).collect { emit(it) }
    }

    /**
     * Suspends for the database and returns the inner result, including null for a missing id.
     */
    override suspend fun getMessage(id: String): LocalMessage? {
        return db().getMessage(id)
    }

    override suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage> {
        return db().getMessagesByZoneId(zoneId)
    }

    /**
     * For example, zoneId "z", afterZoneSequenceId 100 and limit 50 reach the query exactly. A
     * limit of 0 or a negative value is not rejected here.
     */
    override suspend fun getMessagesByZoneIdPaginated(
        zoneId: String,
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> {
        return db().getMessagesByZoneIdPaginated(zoneId, afterZoneSequenceId, limit)
    }

    /**
     * Unlike getMessagesByZoneIdPaginated this takes no zoneId, so at this layer only the sequence
     * id and limit are passed.
     */
    override suspend fun getMessagesByZoneSequenceId(
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> {
        return db().getMessagesByZoneSequenceId(afterZoneSequenceId, limit)
    }

    /**
     * Returns null when the underlying lookup finds nothing; no fallback is applied here.
     */
    override suspend fun getLatestMessageByZoneId(zoneId: String): LocalMessage? {
        return db().getLatestMessageByZoneId(zoneId)
    }

    /**
     * Returns the full id list from the source in one call, with no paging at this layer.
     */
    override suspend fun getAllMessageIds(): List<String> {
        return db().getAllMessageIds()
    }

    override suspend fun upsertMessage(message: LocalMessage) {
        db().upsertMessage(message)
    }

    /**
     * editedAt and deletedAt may be null and are forwarded as such. The two byte arrays are handed
     * on without inspection or size checks.
     */
    override suspend fun updateMessage(
        id: String,
        encryptedContent: ByteArray,
        nonce: ByteArray,
        editedAt: Long?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long
    ) {
        db().updateMessage(id, encryptedContent, nonce, editedAt, updatedAt, deletedAt, changeId)
    }

    /**
     * softDeleteMessage and deleteMessage are distinct forwards. This class does not check that
     * the message exists before either.
     */
    override suspend fun softDeleteMessage(id: String, deletedAt: Long) {
        db().softDeleteMessage(id, deletedAt)
    }

    override suspend fun deleteMessage(id: String) {
        db().deleteMessage(id)
    }

    /**
     * Forwards a zone-wide delete. It does not also remove statuses, points of interest or other
     * zone data, which have their own delete methods.
     */
    override suspend fun deleteMessagesByZoneId(zoneId: String) {
        db().deleteMessagesByZoneId(zoneId)
    }

    /**
     * Removes messages by author only; other content by the same author needs its own delete call.
     */
    override suspend fun deleteMessagesByAuthorId(authorId: String) {
        db().deleteMessagesByAuthorId(authorId)
    }

    /**
     * Status observers follow the same pattern: cold until collected, values passed through
     * unchanged.
     */
    override fun observeStatuses(): Flow<List<LocalStatus>> = flow {
        db().observeStatuses().collect { emit(it) }
    }

    override fun observeStatus(id: String): Flow<LocalStatus?> = flow {
        db().observeStatus(id).collect { emit(it) }
    }

    /**
     * The multi-line collect body is the same pass-through as the one-line form used elsewhere.
     */
    override fun observeStatusesByZoneId(zoneId: String): Flow<List<LocalStatus>> = flow {
        db().observeStatusesByZoneId(zoneId).collect {
            emit(it)
        }
    }

    /**
     * The order is authorId then zoneId, the same as in getStatusByAuthorAndZone below.
     */
    override fun observeStatusByAuthorAndZone(
        authorId: String,
        zoneId: String
    ): Flow<LocalStatus?> = flow {
        db().observeStatusByAuthorAndZone(authorId, zoneId).collect {
            emit(it)
        }
    }

    override suspend fun getStatus(id: String): LocalStatus? {
        return db().getStatus(id)
    }

    /**
     * Returns null when no status matches the pair; a caller gets no distinction between a missing
     * author and a missing zone.
     */
    override suspend fun getStatusByAuthorAndZone(authorId: String, zoneId: String): LocalStatus? {
        return db().getStatusByAuthorAndZone(authorId, zoneId)
    }

    override suspend fun getStatusesByZoneId(zoneId: String): List<LocalStatus> {
        return db().getStatusesByZoneId(zoneId)
    }

    override suspend fun getLatestStatusByZoneId(zoneId: String): LocalStatus? {
        return db().getLatestStatusByZoneId(zoneId)
    }

    /**
     * Any conflict handling for the upsert is done by the underlying database.
     */
    override suspend fun upsertStatus(status: LocalStatus) {
        db().upsertStatus(status)
    }

    override suspend fun softDeleteStatus(id: String, deletedAt: Long) {
        db().softDeleteStatus(id, deletedAt)
    }

    /**
     * restoreStatus takes only the id, so any reset of deletion fields happens in the underlying
     * method.
     */
    override suspend fun restoreStatus(id: String) {
        db().restoreStatus(id)
    }

    // Status deletion and point-of-interest observation forward to the database returned by db().
    override suspend fun deleteStatus(id: String) = db().deleteStatus(id)

    /**
     * The expression body carries over the inner return type, as with deleteStatus just above.
     */
    override suspend fun deleteStatusesByZoneId(zoneId: String) =
        db().deleteStatusesByZoneId(zoneId)

    override suspend fun deleteStatusesByAuthorId(authorId: String) =
        db().deleteStatusesByAuthorId(authorId)

    /**
     * Point-of-interest observers use the same cold deferral; the extra indentation changes
     * nothing.
     */
    override fun observePointsOfInterest(): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterest().collect { emit(it) }
    }

    override fun observePointOfInterest(id: String): Flow<LocalPointOfInterest?> = flow {
            db().observePointOfInterest(id).collect { emit(it) }
    }

    override fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterestByZoneId(zoneId).collect { emit(it) }
    }

    /**
     * cooldownThreshold is a Long forwarded without any unit conversion. isPoiOnCooldownForUser
     * names its own threshold cooldownThresholdMs, and both reach the database as given.
     */
    override fun observeEligiblePoisByZoneForUser(
            zoneId: String,
            userId: String,
            cooldownThreshold: Long
    ): Flow<List<LocalPointOfInterest>> = flow {
            db().observeEligiblePoisByZoneForUser(zoneId, userId, cooldownThreshold).collect { emit(it) }
    }

    /**
     * Filters by authorId, while observePointsOfInterestByUserId filters by userId; each forwards
     * to its own inner query.
     */
    override fun observePointsOfInterestByAuthorId(
            authorId: String
    ): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterestByAuthorId(authorId).collect { emit(it) }
    }

    /**
     * It is written on one line but wraps exactly like the multi-line observers above.
     */
    override fun observePointsOfInterestByUserId(userId: String): Flow<List<LocalPointOfInterest>> = flow { db().observePointsOfInterestByUserId(userId).collect { emit(it) } }
    override suspend fun getPointOfInterest(id: String): LocalPointOfInterest? = db().getPointOfInterest(id)
    override suspend fun getPointsOfInterestByZoneId(zoneId: String): List<LocalPointOfInterest> = db().getPointsOfInterestByZoneId(zoneId)
    /**
     * The return type is inferred from the inner upsert, like the other expression-bodied
     * forwarders in this block.
     */
    override suspend fun upsertPointOfInterest(poi: LocalPointOfInterest) = db().upsertPointOfInterest(poi)
    /**
     * Returns the inner existence check unchanged; no caching, so every call reaches the database.
     */
    override suspend fun pointOfInterestExistsIncludingDeleted(id: String) = db().pointOfInterestExistsIncludingDeleted(id)
    /**
     * emptyBlob is supplied by the caller and forwarded untouched; this class never builds it.
     */
    override suspend fun insertPointOfInterestPlaceholder(id: String, zoneId: String, authorId: String, emptyBlob: ByteArray) {
        db().insertPointOfInterestPlaceholder(id, zoneId, authorId, emptyBlob)
    }
    /**
     * Unlike softDeleteStatus, softDeletePointOfInterest takes no timestamp, so any time value is
     * chosen by the underlying method.
     */
    override suspend fun softDeletePointOfInterest(id: String) = db().softDeletePointOfInterest(id)
    /**
     * Restore is a separate call; the soft delete above does not schedule or undo it.
     */
    override suspend fun restorePointOfInterest(id: String) = db().restorePointOfInterest(id)
    override suspend fun deletePointOfInterest(id: String) = db().deletePointOfInterest(id)

    // Forwards each call to the database obtained from db().
    override suspend fun deletePointsOfInterestByZoneId(zoneId: String) {
        db().deletePointsOfInterestByZoneId(zoneId)
    }

    /**
     * Deletes by author only; check-ins at those points have their own delete methods.
     */
    override suspend fun deletePointsOfInterestByAuthorId(authorId: String) {
        db().deletePointsOfInterestByAuthorId(authorId)
    }

    override fun observePoiCheckIns(): Flow<List<LocalPoiCheckIn>> = flow {
        // The named lambda parameter item is cosmetic; the behaviour matches the forwarders that
        // use it.
        db().observePoiCheckIns().collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckIn(id: String): Flow<LocalPoiCheckIn?> = flow {
        db().observePoiCheckIn(id).collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> = flow {
        db().observePoiCheckInsByZoneId(zoneId).collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckInsByPoiId(poiId: String): Flow<List<LocalPoiCheckIn>> = flow {
        db().observePoiCheckInsByPoiId(poiId).collect { item ->
            emit(item)
        }
    }

    /**
     * Takes userId then zoneId and forwards them in that order. A null emission means the inner
     * query found no check-in.
     */
    override fun observeLatestPoiCheckInByUserAndZone(
        userId: String,
        zoneId: String
    ): Flow<LocalPoiCheckIn?> = flow {
        db().observeLatestPoiCheckInByUserAndZone(userId, zoneId).collect { item ->
            emit(item)
        }
    }

    override fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> =
        flow {
            // The named argument zoneId = zoneId binds by name, so it still targets the right
            // parameter if the inner signature's order changes.
            db().observeRecentPoiCheckInsByZoneId(zoneId = zoneId)
                .collect { item ->
                    emit(item)
                }
        }

    // Delegates the LocalDatabase poi check-in operations to the database obtained
    // from the private db() accessor.
    override suspend fun getPoiCheckIn(id: String): LocalPoiCheckIn? =
        db().getPoiCheckIn(id)

    /**
     * The list comes back from the source unchanged, including an empty list for a zone with no
     * check-ins.
     */
    override suspend fun getPoiCheckInsByZoneId(zoneId: String): List<LocalPoiCheckIn> =
        db().getPoiCheckInsByZoneId(zoneId)

    /**
     * blockerUserId is forwarded alongside zoneId; any exclusion based on it is done by the
     * underlying query.
     */
    override fun observeLatestPoiCheckInPerUserByZoneId(
        zoneId: String,
        blockerUserId: String
    ): Flow<List<LocalPoiCheckIn>> = flow {
        db().observeLatestPoiCheckInPerUserByZoneId(zoneId, blockerUserId).collect { emit(it) }
    }

    /**
     * This is the single-item form; the batch upsertPoiCheckIns at the end of the class forwards a
     * whole list in one call.
     */
    override suspend fun upsertPoiCheckIn(checkIn: LocalPoiCheckIn) =
        db().upsertPoiCheckIn(checkIn)

    /**
     * The explicit Boolean return type pins the result type here, so a change to the inner
     * method's type would fail to compile at this line.
     */
    override suspend fun poiCheckInExistsIncludingDeleted(id: String): Boolean =
        db().poiCheckInExistsIncludingDeleted(id)

    /**
     * The timestamp is supplied by the caller and passed on; no clock is read here.
     */
    override suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long) =
        db().softDeletePoiCheckIn(id, deletedAt)

    override suspend fun deletePoiCheckIn(id: String) =
        db().deletePoiCheckIn(id)

    override suspend fun deletePoiCheckInsByZoneId(zoneId: String) =
        db().deletePoiCheckInsByZoneId(zoneId)

    /**
     * Deletes by point id only; the point itself is removed by deletePointOfInterest.
     */
    override suspend fun deletePoiCheckInsByPoiId(poiId: String) =
        db().deletePoiCheckInsByPoiId(poiId)

    // Implements LocalDatabase by delegating each call to the database obtained from db().
    override suspend fun getActiveCheckInsByUserInZone(userId: String, zoneId: String): List<LocalPoiCheckIn> {
        // The order is userId then zoneId, the same order as the inner call.
        return db().getActiveCheckInsByUserInZone(userId, zoneId)
    }

    /**
     * The order is poiId then userId, matching the inner call. Both are String, so a call site
     * that swaps them still compiles.
     */
    override suspend fun hasActiveCheckInForUserAtPoi(poiId: String, userId: String): Boolean {
        return db().hasActiveCheckInForUserAtPoi(poiId, userId)
    }

    /**
     * exitedAt is forwarded as given; this class does not read the current time or compare it with
     * any other timestamp.
     */
    override suspend fun markCheckInExited(id: String, exitedAt: Long) {
        db().markCheckInExited(id, exitedAt)
    }

    /**
     * The threshold is passed through unchanged, so callers must supply it in whatever unit the
     * underlying query expects.
     */
    override suspend fun isPoiOnCooldownForUser(poiId: String, userId: String, cooldownThresholdMs: Long): Boolean {
        return db().isPoiOnCooldownForUser(poiId, userId, cooldownThresholdMs)
    }

    /**
     * Removes check-ins by user; locations and other per-user rows have their own delete methods.
     */
    override suspend fun deletePoiCheckInsByUserId(userId: String) {
        db().deletePoiCheckInsByUserId(userId)
    }

    /**
     * User-location observers defer the same way; each collection awaits the database before
     * subscribing.
     */
    override fun observeUserLocations(): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocations().collect {
            emit(it)
        }
    }

    override fun observeUserLocation(id: String): Flow<LocalUserLocation?> = flow {
        db().observeUserLocation(id).collect {
            emit(it)
        }
    }

    /**
     * blockerUserId is a required second argument with no default, so every caller must pass one.
     */
    override fun observeUserLocationsByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocationsByZoneId(zoneId, blockerUserId).collect {
            emit(it)
        }
    }

    // User-location queries that forward to the database obtained from db().
    override fun observeUserLocationsByUserId(userId: String): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocationsByUserId(userId).collect { items -> emit(items) }
    }

    override fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<LocalUserLocation?> = flow {
        db().observeUserLocationByUserAndZone(userId, zoneId).collect { item -> emit(item) }
    }

    /**
     * Emits null while the inner query finds no location for the user.
     */
    override fun observeMostRecentUserLocationByUserId(userId: String): Flow<LocalUserLocation?> = flow {
        db().observeMostRecentUserLocationByUserId(userId).collect { item -> emit(item) }
    }

    /**
     * The nullable result comes straight from the inner lookup.
     */
    override suspend fun getUserLocation(id: String): LocalUserLocation? = db().getUserLocation(id)

    override suspend fun getUserLocationByUserAndZone(userId: String, zoneId: String): LocalUserLocation? =
        db().getUserLocationByUserAndZone(userId, zoneId)

    /**
     * The result type is inferred from the inner upsert, as with the other expression-bodied
     * forwarders.
     */
    override suspend fun upsertUserLocation(location: LocalUserLocation) = db().upsertUserLocation(location)

    /**
     * Declares Boolean explicitly, unlike zoneExistsIncludingDeleted, which infers its type.
     */
    override suspend fun userLocationExistsIncludingDeleted(id: String): Boolean =
        db().userLocationExistsIncludingDeleted(id)

    override suspend fun softDeleteUserLocation(id: String, deletedAt: Long) =
        db().softDeleteUserLocation(id, deletedAt)

    /**
     * These three deletes differ only in the key passed on; none of them triggers another.
     */
    override suspend fun deleteUserLocation(id: String) = db().deleteUserLocation(id)
    override suspend fun deleteUserLocationsByZoneId(zoneId: String) = db().deleteUserLocationsByZoneId(zoneId)
    override suspend fun deleteUserLocationsByUserId(userId: String) = db().deleteUserLocationsByUserId(userId)

    /**
     * Storing db() in a local inside the flow block changes nothing: the await still happens once
     * per collection.
     */
    override fun observeZoneKeyRequests(): Flow<List<LocalZoneKeyRequest>> = flow {
        val database = db()
        database.observeZoneKeyRequests().collect { emit(it) }
    }

    override fun observeZoneKeyRequestsByZoneId(zoneId: String): Flow<List<LocalZoneKeyRequest>> = flow {
        val database = db()
        database.observeZoneKeyRequestsByZoneId(zoneId).collect { emit(it) }
    }

    /**
     * The request object is forwarded as given; no fields are filled in here.
     */
    override suspend fun upsertZoneKeyRequest(request: LocalZoneKeyRequest) = db().upsertZoneKeyRequest(request)
    /**
     * The four string ids are forwarded positionally as id, zoneId, userId, deviceKeyId. Because
     * all are String, a mix-up at a call site compiles and is not detected here.
     */
    override suspend fun insertZoneKeyRequestPlaceholder(id: String, zoneId: String, userId: String, deviceKeyId: String) =
        db().insertZoneKeyRequestPlaceholder(id, zoneId, userId, deviceKeyId)
    override suspend fun softDeleteZoneKeyRequest(id: String, deletedAt: Long) = db().softDeleteZoneKeyRequest(id, deletedAt)

    // Each member first obtains the underlying database and then delegates to it.
    // ---------------------------------------------------------------------
    // ZoneKeyRequest operations
    // ---------------------------------------------------------------------

    override suspend fun deleteZoneKeyRequest(id: String) = db().deleteZoneKeyRequest(id)

    /**
     * The deviceKeyIds list goes through as given, including empty or duplicate entries.
     */
    override suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>) =
        db().deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds)

    /**
     * zoneId then userId are forwarded; which requests count as visible is decided by the
     * underlying query.
     */
    override fun observeVisibleZoneKeyRequestsByZoneIdForUser(
        zoneId: String,
        userId: String,
    ): Flow<List<LocalZoneKeyRequest>> = flow {
        db().observeVisibleZoneKeyRequestsByZoneIdForUser(zoneId, userId).collect { emit(it) }
    }

    /**
     * Ignores are stored separately from requests; deleting a request here does not remove its
     * ignores, which have their own delete methods below.
     */
    override suspend fun upsertZoneKeyRequestIgnore(ignore: LocalZoneKeyRequestIgnore) =
        db().upsertZoneKeyRequestIgnore(ignore)

    override suspend fun deleteZoneKeyRequestIgnore(requestId: String, userId: String) =
        db().deleteZoneKeyRequestIgnore(requestId, userId)

    /**
     * The requestIds list passes through unchanged, so a caller clearing ignores for deleted
     * requests must pass those ids itself.
     */
    override suspend fun deleteZoneKeyRequestIgnoresByRequestIds(requestIds: List<String>) =
        db().deleteZoneKeyRequestIgnoresByRequestIds(requestIds)

    // ---------------------------------------------------------------------
    // ZoneKey operations
    // ---------------------------------------------------------------------

    override fun observeZoneKey(id: String): Flow<LocalZoneKey?> = flow {
        // Zone key observers are cold like the rest; a null emission means no key row matched the
        // id.
        db().observeZoneKey(id).collect { emit(it) }
    }

    override fun observeZoneKeysByZoneId(zoneId: String): Flow<List<LocalZoneKey>> = flow {
        db().observeZoneKeysByZoneId(zoneId).collect { emit(it) }
    }

    // Every member only forwards to db() and adds no logic of its own.
    // ── Zone keys ───────────────────────────────────────────────────────────

    override fun observeZoneKeyForDevice(zoneId: String, deviceKeyId: String): Flow<LocalZoneKey?> = flow {
        // The order is zoneId then deviceKeyId, the same as getZoneKeyForDevice below.
        db().observeZoneKeyForDevice(zoneId, deviceKeyId).collect { emit(it) }
    }

    override fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<LocalZoneKey>> = flow {
        db().observeZoneKeysByDeviceKeyId(deviceKeyId).collect { emit(it) }
    }

    /**
     * Returns the inner result, including null for a missing id.
     */
    override suspend fun getZoneKey(id: String): LocalZoneKey? = db().getZoneKey(id)

    override suspend fun getZoneKeyForDevice(zoneId: String, deviceKeyId: String): LocalZoneKey? =
        db().getZoneKeyForDevice(zoneId, deviceKeyId)

    /**
     * insertZoneKey and upsertZoneKey are separate forwards; which conflicts each tolerates is
     * decided by the underlying database.
     */
    override suspend fun insertZoneKey(zoneKey: LocalZoneKey) = db().insertZoneKey(zoneKey)

    override suspend fun upsertZoneKey(zoneKey: LocalZoneKey) = db().upsertZoneKey(zoneKey)

    /**
     * Returns the full id list in one call with no paging at this layer.
     */
    override suspend fun getAllZoneKeyIds(): List<String> = db().getAllZoneKeyIds()

    override suspend fun softDeleteZoneKey(id: String, deletedAt: Long) =
        db().softDeleteZoneKey(id, deletedAt)

    override suspend fun deleteZoneKey(id: String) = db().deleteZoneKey(id)

    override suspend fun deleteZoneKeysByZoneId(zoneId: String) = db().deleteZoneKeysByZoneId(zoneId)
    /**
     * The list goes through unchanged, so an empty list still results in one call to the database.
     */
    override suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>) = db().deleteZoneKeysByDeviceKeyIds(deviceKeyIds)

    // Device Keys
    override fun observeDeviceKey(id: String): Flow<LocalDeviceKey?> = flow {
        // Device-key observers follow the same deferral; the id is not validated here.
        db().observeDeviceKey(id).collect { emit(it) }
    }
    override fun observeDeviceKeysByUserId(userId: String): Flow<List<LocalDeviceKey>> = flow {
        db().observeDeviceKeysByUserId(userId).collect { emit(it) }
    }
    override fun observeDeviceKeyByDeviceId(deviceId: String): Flow<LocalDeviceKey?> = flow {
        db().observeDeviceKeyByDeviceId(deviceId).collect { emit(it) }
    }
    /**
     * These expression bodies declare no return type, so each takes the underlying method's type.
     * A change there changes these overrides too, and they must still satisfy LocalDatabase.
     */
    override suspend fun getDeviceKey(id: String) = db().getDeviceKey(id)
    override suspend fun getDeviceKeysByUserId(userId: String) = db().getDeviceKeysByUserId(userId)
    override suspend fun getDeviceKeyByDeviceId(deviceId: String) = db().getDeviceKeyByDeviceId(deviceId)
    override suspend fun getAllDeviceKeyIds() = db().getAllDeviceKeyIds()

    /**
     * The block body returns Unit whatever the inner upsert returns.
     */
    override suspend fun upsertDeviceKey(deviceKey: LocalDeviceKey) {
        db().upsertDeviceKey(deviceKey)
    }

    override suspend fun deviceKeyExistsIncludingDeleted(id: String) =
        db().deviceKeyExistsIncludingDeleted(id)

    /**
     * emptyKey is forwarded as passed, so the key bytes in the placeholder are whatever the caller
     * provides.
     */
    override suspend fun insertDeviceKeyPlaceholder(id: String, userId: String, emptyKey: ByteArray) {
        db().insertDeviceKeyPlaceholder(id, userId, emptyKey)
    }

    override suspend fun softDeleteDeviceKey(id: String, deletedAt: Long) {
        db().softDeleteDeviceKey(id, deletedAt)
    }

    override suspend fun deleteDeviceKey(id: String) = db().deleteDeviceKey(id)

    /**
     * The inferred return type follows the inner call, like
     * getAllDeviceKeyIdsByUserIdIncludingDeleted below.
     */
    override suspend fun getDeviceKeyIdsByUserId(userId: String) =
        db().getDeviceKeyIdsByUserId(userId)

    override suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String) =
        db().getAllDeviceKeyIdsByUserIdIncludingDeleted(userId)

    /**
     * Only device keys are deleted here; zone keys tied to those devices need
     * deleteZoneKeysByDeviceKeyIds.
     */
    override suspend fun deleteDeviceKeysByUserId(userId: String) =
        db().deleteDeviceKeysByUserId(userId)

    /**
     * Returns a non-null Long, so the underlying call must produce a value even when no sync row
     * exists; any default is chosen there.
     */
    override suspend fun getLastSyncedChangeId(userId: String, tableName: String): Long =
        db().getLastSyncedChangeId(userId, tableName)

    // Every member calls db() anew and adds no caching or error handling, so exceptions reach the
    // caller.
    // =========================================================================
    // Change Sync
    // =========================================================================

    override fun observeLastSyncedChangeId(userId: String, tableName: String): Flow<Long> = flow {
        // Emits each Long from the inner flow. Equal values in a row are re-emitted, since the
        // wrapper does not deduplicate.
        db().observeLastSyncedChangeId(userId, tableName).collect { emit(it) }
    }

    /**
     * The change id is written as given; this class does not compare it with the stored value, so
     * a smaller id would reach the database unchanged.
     */
    override suspend fun upsertChangeSync(userId: String, tableName: String, lastSyncedChangeId: Long) =
        db().upsertChangeSync(userId, tableName, lastSyncedChangeId)

    /**
     * The map is returned as the source builds it, with no copying or filtering here.
     */
    override suspend fun getAllChangeSyncs(userId: String): Map<String, Long> =
        db().getAllChangeSyncs(userId)

    override suspend fun deleteChangeSync(userId: String, tableName: String) =
        db().deleteChangeSync(userId, tableName)

    /**
     * Clears per-table sync rows for the user; zone-level rows need deleteAllZoneChangeSyncs.
     */
    override suspend fun deleteAllChangeSyncs(userId: String) =
        db().deleteAllChangeSyncs(userId)

    // =========================================================================
    // Zone Change Sync
    // =========================================================================

    override fun observeZoneChangeSyncs(userId: String, tableName: String): Flow<Map<String, Long>> = flow {
        // Emits the inner map values unchanged; equal maps in a row are not filtered out.
        db().observeZoneChangeSyncs(userId, tableName).collect { emit(it) }
    }

    /**
     * zoneId comes third, after userId and tableName, the same order used by upsertZoneChangeSync
     * and deleteZoneChangeSync.
     */
    override suspend fun getZoneChangeSync(userId: String, tableName: String, zoneId: String) =
        db().getZoneChangeSync(userId, tableName, zoneId)

    override suspend fun upsertZoneChangeSync(userId: String, tableName: String, zoneId: String, lastSyncedChangeId: Long) =
        db().upsertZoneChangeSync(userId, tableName, zoneId, lastSyncedChangeId)

    // Forwards each call to the local database once it is available.
    override suspend fun deleteZoneChangeSync(
        userId: String,
        tableName: String,
        zoneId: String
    ) = db().deleteZoneChangeSync(
        userId,
        tableName,
        zoneId
    )

    /**
     * Removes zone sync rows for one table, while deleteAllZoneChangeSyncs covers all tables for
     * the user.
     */
    override suspend fun deleteZoneChangeSyncsForTable(userId: String, tableName: String) =
        db().deleteZoneChangeSyncsForTable(userId, tableName)

    override suspend fun deleteAllZoneChangeSyncs(userId: String) =
        db().deleteAllZoneChangeSyncs(userId)

    /**
     * clearAll runs on the same awaited instance. Because the Deferred keeps that instance, every
     * later call still reaches it after clearing.
     */
    override suspend fun clearAll() = db().clearAll()

    // region invite codes
    override fun observeInviteCode(id: String): Flow<LocalInviteCode?> = flow {
        // The local variable shadows the db() function name inside the block without changing
        // behaviour.
        val db = db()
        db.observeInviteCode(id).collect { emit(it) }
    }

    override fun observeInviteCodeByZoneId(zoneId: String): Flow<LocalInviteCode?> = flow {
        val db = db()
        db.observeInviteCodeByZoneId(zoneId).collect { emit(it) }
    }

    /**
     * Returns null for an unknown id, as given by the inner lookup.
     */
    override suspend fun getInviteCode(id: String): LocalInviteCode? = db().getInviteCode(id)

    override suspend fun getInviteCodeByZoneId(zoneId: String): LocalInviteCode? =
        db().getInviteCodeByZoneId(zoneId)

    /**
     * The invite code object is forwarded as given; no fields are generated here.
     */
    override suspend fun upsertInviteCode(inviteCode: LocalInviteCode) =
        db().upsertInviteCode(inviteCode)

    // Invite code deletion and the user zone settings queries and observers, which
    // fetch the local database from the shared accessor and delegate to it.
    override suspend fun softDeleteInviteCode(id: String, deletedAt: Long) = db().softDeleteInviteCode(id, deletedAt)
    override suspend fun deleteInviteCode(id: String) = db().deleteInviteCode(id)
    /**
     * Deletes by zone only; other zone data is removed by its own delete methods.
     */
    override suspend fun deleteInviteCodesByZoneId(zoneId: String) = db().deleteInviteCodesByZoneId(zoneId)

    /**
     * User-zone settings observers share the cold deferral, and null means no settings row
     * matched.
     */
    override fun observeUserZoneSettings(id: String): Flow<LocalUserZoneSettings?> = flow {
        db().observeUserZoneSettings(id).collect { emit(it) }
    }

    override fun observeUserZoneSettingsByZoneId(zoneId: String): Flow<List<LocalUserZoneSettings>> = flow {
        db().observeUserZoneSettingsByZoneId(zoneId).collect { emit(it) }
    }

    /**
     * The order is userId then zoneId, the same as getUserZoneSettingsByUserAndZone below.
     */
    override fun observeUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<LocalUserZoneSettings?> = flow {
        db().observeUserZoneSettingsByUserAndZone(userId, zoneId).collect { emit(it) }
    }

    override suspend fun getUserZoneSettings(id: String): LocalUserZoneSettings? = db().getUserZoneSettings(id)

    override suspend fun getUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): LocalUserZoneSettings? = db().getUserZoneSettingsByUserAndZone(userId, zoneId)

    override suspend fun upsertUserZoneSettings(settings: LocalUserZoneSettings) {
        db().upsertUserZoneSettings(settings)
    }

    /**
     * The caller supplies the timestamp; restoreUserZoneSettings below undoes it through a
     * separate call.
     */
    override suspend fun softDeleteUserZoneSettings(id: String, deletedAt: Long) {
        db().softDeleteUserZoneSettings(id, deletedAt)
    }

    override suspend fun restoreUserZoneSettings(id: String) {
        db().restoreUserZoneSettings(id)
    }

    override suspend fun deleteUserZoneSettings(id: String) {
        db().deleteUserZoneSettings(id)
    }

    /**
     * Deletes settings for a whole zone; membership rows are removed by the user-zone methods.
     */
    override suspend fun deleteUserZoneSettingsByZoneId(zoneId: String) {
        db().deleteUserZoneSettingsByZoneId(zoneId)
    }

    /**
     * Schedules are observed by user id but deleted by record id; this class maps neither id to
     * the other.
     */
    override fun observeCandyScheduleByUserId(userId: String): Flow<LocalCandySchedule?> = flow {
        db().observeCandyScheduleByUserId(userId).collect { emit(it) }
    }

    /**
     * Returns null when the user has no schedule, as the inner lookup reports.
     */
    override suspend fun getCandyScheduleByUserId(userId: String): LocalCandySchedule? {
        return db().getCandyScheduleByUserId(userId)
    }

    override suspend fun upsertCandySchedule(schedule: LocalCandySchedule) {
        db().upsertCandySchedule(schedule)
    }

    override suspend fun deleteCandySchedule(id: String) {
        db().deleteCandySchedule(id)
    }

    /**
     * Has no suspending getter counterpart in this class; callers read the interactive schedule
     * only through this flow.
     */
    override fun observeInteractiveScheduleByUserId(userId: String): Flow<LocalInteractiveSchedule?> = flow {
        db().observeInteractiveScheduleByUserId(userId).collect { emit(it) }
    }

    override suspend fun upsertInteractiveSchedule(schedule: LocalInteractiveSchedule) {
        db().upsertInteractiveSchedule(schedule)
    }

    override suspend fun deleteInteractiveSchedule(id: String) {
        db().deleteInteractiveSchedule(id)
    }

    /**
     * Note observers are cold and emit the inner lists unchanged.
     */
    override fun observeNotesByZoneId(zoneId: String): Flow<List<LocalNote>> = flow {
        db().observeNotesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeNoteById(id: String): Flow<LocalNote?> = flow {
        db().observeNoteById(id).collect { emit(it) }
    }

    /**
     * Emits null while the author has no note, per the inner query.
     */
    override fun observeLatestNoteByAuthorId(authorId: String): Flow<LocalNote?> = flow {
        db().observeLatestNoteByAuthorId(authorId).collect { emit(it) }
    }

    override suspend fun upsertNote(note: LocalNote) {
        db().upsertNote(note)
    }

    override suspend fun deleteNote(id: String) {
        db().deleteNote(id)
    }

    /**
     * The return type is inferred from the flow builder, so it follows the inner
     * observeCandiesByZoneId element type; an explicit type would guard against an inner change.
     */
    override fun observeCandiesByZoneId(zoneId: String) = flow {
        db().observeCandiesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeCandyById(id: String) = flow {
        db().observeCandyById(id).collect { emit(it) }
    }

    override fun observeLatestCandyByUserId(userId: String) = flow {
        db().observeLatestCandyByUserId(userId).collect { emit(it) }
    }

    /**
     * Like the other candy observers, its element type is inferred rather than declared, and
     * values pass through unchanged.
     */
    override fun observeUserHasAnyCandyInZone(userId: String, zoneId: String) = flow {
        db().observeUserHasAnyCandyInZone(userId, zoneId).collect { emit(it) }
    }

    /**
     * Handles notes, mirroring observeUserHasAnyCandyInZone with the same argument order.
     */
    override fun observeUserHasAnyNoteInZone(userId: String, zoneId: String) = flow {
        db().observeUserHasAnyNoteInZone(userId, zoneId).collect { emit(it) }
    }

    override suspend fun upsertCandy(candy: LocalCandy) {
        db().upsertCandy(candy)
    }

    /**
     * Deletes one candy by id; there is no zone-wide candy delete in this class.
     */
    override suspend fun deleteCandy(id: String) {
        db().deleteCandy(id)
    }

    /**
     * The element type is inferred from the inner flow, as with the candy observers.
     */
    override fun observeUserSettingsByUserId(userId: String) = flow {
        db().observeUserSettingsByUserId(userId).collect { emit(it) }
    }

    // Accessors for user settings and blocked users; each one obtains the database first.
    override suspend fun getUserSettingsByUserId(userId: String): LocalUserSettings? = db().getUserSettingsByUserId(userId)
    override suspend fun upsertUserSettings(settings: LocalUserSettings) = db().upsertUserSettings(settings)
    override suspend fun deleteUserSettings(id: String) = db().deleteUserSettings(id)
    /**
     * The block object is forwarded as given; visibility filtering by blockerUserId happens in the
     * queries that take that argument.
     */
    override suspend fun upsertBlockedUser(block: LocalBlockedUser) = db().upsertBlockedUser(block)
    override suspend fun deleteBlockedUser(id: String) = db().deleteBlockedUser(id)
    /**
     * The one-line flow body has the same cold, per-collection await as the multi-line ones.
     */
    override fun observeBlockedUserIds(blockerUserId: String): Flow<List<String>> = flow { db().observeBlockedUserIds(blockerUserId).collect { emit(it) } }
    override suspend fun getBlockedUserIds(blockerUserId: String): List<String> = db().getBlockedUserIds(blockerUserId)
    override fun observeBlockedUsersWithNames(blockerUserId: String): Flow<List<LocalBlockedUserWithName>> =
        flow { db().observeBlockedUsersWithNames(blockerUserId).collect { emit(it) } }
    /**
     * deletedAt and updatedAt are forwarded in that order; no relation between the two is enforced
     * here.
     */
    override suspend fun softDeleteBlockedUserByPair(blockerUserId: String, blockedUserId: String, deletedAt: Long, updatedAt: Long) =
        db().softDeleteBlockedUserByPair(blockerUserId, blockedUserId, deletedAt, updatedAt)

    // Suspending restore and lookup calls and flow observers that forward the
    // local database's queries.
    override suspend fun restoreBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long
    ) {
        // A deletedAt is forwarded as well, just as for the soft delete; how restoring uses it is
        // decided by the underlying method.
        db().restoreBlockedUserByPair(blockerUserId, blockedUserId, deletedAt, updatedAt)
    }

    /**
     * Timeline entries take blockerUserId on every observer; the filtering itself is done by the
     * inner query.
     */
    override fun observeTimelineEntryById(
        id: String,
        blockerUserId: String
    ): Flow<LocalTimelineEntry?> = flow {
        db().observeTimelineEntryById(id, blockerUserId).collect {
            emit(it)
        }
    }

    /**
     * limit is a Long here, while observeLatestMessagesByZoneId uses Int; both pass through
     * unconverted.
     */
    override fun observeLatestTimelineEntries(
        zoneId: String,
        blockerUserId: String,
        limit: Long
    ): Flow<List<LocalTimelineEntry>> = flow {
        db().observeLatestTimelineEntries(zoneId, blockerUserId, limit).collect {
            emit(it)
        }
    }

    /**
     * An empty ids list is not short-circuited; the underlying query receives it as it is.
     */
    override suspend fun getMessagesByIds(ids: List<String>): List<LocalMessage> {
        return db().getMessagesByIds(ids)
    }

    override suspend fun getStatusesByIds(ids: List<String>): List<LocalStatus> {
        return db().getStatusesByIds(ids)
    }

    override suspend fun getCandiesByIds(ids: List<String>): List<LocalCandy> {
        return db().getCandiesByIds(ids)
    }

    /**
     * Batch lookup by ids, like the message, status and candy getters above; the order of results
     * is whatever the source returns.
     */
    override suspend fun getPoiCheckInsByIds(ids: List<String>): List<LocalPoiCheckIn> {
        return db().getPoiCheckInsByIds(ids)
    }

    /**
     * Both ids are forwarded in order; comments hidden by blocks are excluded, if at all, by the
     * inner query.
     */
    override fun observeCommentsByTimelineItemId(
        timelineItemId: String,
        blockerUserId: String
    ): Flow<List<LocalComment>> = flow {
        db().observeCommentsByTimelineItemId(timelineItemId, blockerUserId).collect {
            emit(it)
        }
    }

    // Delegates comment operations to the underlying LocalDatabase obtained from db().
    override fun observeCommentCountsByItemIds(itemIds: Collection<String>): Flow<Map<String, Int>> =
        flow { db().observeCommentCountsByItemIds(itemIds).collect { emit(it) } }

    /**
     * The comment is forwarded as given; upsertComment and deleteComment do not call
     * recalculateCommentCount, so a caller that needs a fresh count must sequence it.
     */
    override suspend fun upsertComment(comment: LocalComment) = db().upsertComment(comment)
    override suspend fun deleteComment(id: String) = db().deleteComment(id)
    override suspend fun getCommentById(id: String): LocalComment? = db().getCommentById(id)
    /**
     * timelineItemId then zoneId are forwarded; the count itself is computed by the underlying
     * method.
     */
    override suspend fun recalculateCommentCount(timelineItemId: String, zoneId: String) =
        db().recalculateCommentCount(timelineItemId, zoneId)

    /**
     * Event observers use the same cold deferral; null means no event matched.
     */
    override fun observeEvent(id: String): Flow<LocalEvent?> = flow {
        db().observeEvent(id).collect { emit(it) }
    }

    override fun observeEventsByZoneId(zoneId: String): Flow<List<LocalEvent>> = flow {
        db().observeEventsByZoneId(zoneId).collect { emit(it) }
    }

    override suspend fun getEvent(id: String): LocalEvent? = db().getEvent(id)
    override suspend fun upsertEvent(event: LocalEvent) = db().upsertEvent(event)
    override suspend fun eventExistsIncludingDeleted(id: String) = db().eventExistsIncludingDeleted(id)
    /**
     * The caller supplies emptyBlob, which is forwarded unchanged along with the three ids in the
     * order id, zoneId, creatorId.
     */
    override suspend fun insertEventPlaceholder(id: String, zoneId: String, creatorId: String, emptyBlob: ByteArray) =
        db().insertEventPlaceholder(id, zoneId, creatorId, emptyBlob)
    override suspend fun deleteEvent(id: String) = db().deleteEvent(id)
    /**
     * Deletes events by creator; attendees have their own delete methods and are not removed here.
     */
    override suspend fun deleteEventsByCreatorId(creatorId: String) = db().deleteEventsByCreatorId(creatorId)

    /**
     * Attendee lists are emitted as the inner flow produces them.
     */
    override fun observeEventAttendeesByEventId(eventId: String): Flow<List<LocalEventAttendee>> = flow {
        db().observeEventAttendeesByEventId(eventId).collect { emit(it) }
    }

    /**
     * Returns null when the inner query finds no matching attendee for the pair.
     */
    override suspend fun getActiveEventAttendeeForUser(eventId: String, userId: String): LocalEventAttendee? =
        db().getActiveEventAttendeeForUser(eventId, userId)
    override suspend fun upsertEventAttendee(attendee: LocalEventAttendee) = db().upsertEventAttendee(attendee)
    /**
     * The timestamp comes from the caller, as with the other soft deletes.
     */
    override suspend fun softDeleteEventAttendee(id: String, deletedAt: Long) = db().softDeleteEventAttendee(id, deletedAt)
    override suspend fun deleteEventAttendee(id: String) = db().deleteEventAttendee(id)
    override suspend fun deleteEventAttendeesByUserId(userId: String) = db().deleteEventAttendeesByUserId(userId)
    /**
     * This is the batch form of upsertPoiCheckIn: the list is handed over in one call rather than
     * looped here, and an empty list is forwarded as is.
     */
    override suspend fun upsertPoiCheckIns(checkIns: List<LocalPoiCheckIn>) = db().upsertPoiCheckIns(checkIns)
}
