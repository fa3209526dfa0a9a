package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Adapts the generated SQLDelight database to the app's LocalDatabase; every query runs on
 * ioContext.
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : com.mineren.evsaren.data.local.LocalDatabase {

    /**
     * Emits null while no row matches, re-queries after writes to the table, and skips results
     * equal to the previous one.
     */
    override fun observeInviteCode(id: String): Flow<LocalInviteCode?> {
        return database.inviteCodeQueries.observeInviteCode(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * A zone matching several rows makes the query throw rather than pick one.
     */
    override fun observeInviteCodeByZoneId(zoneId: String): Flow<LocalInviteCode?> {
        return database.inviteCodeQueries.observeInviteCodeByZoneId(zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * Null when no row matches; more than one row throws.
     */
    override suspend fun getInviteCode(id: String): LocalInviteCode? = withContext(ioContext) {
        database.inviteCodeQueries.getInviteCode(id).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getInviteCodeByZoneId(zoneId: String): LocalInviteCode? = withContext(ioContext) {
        database.inviteCodeQueries.getInviteCodeByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Removes only this user's sync rows for the named table.
     */
    override suspend fun deleteZoneChangeSyncsForTable(userId: String, tableName: String) {
        withContext(ioContext) {
            database.zoneChangeSyncQueries.deleteZoneChangeSyncsForTable(userId, tableName)
        }
    }

    override suspend fun deleteAllZoneChangeSyncs(userId: String) {
        withContext(ioContext) {
            database.zoneChangeSyncQueries.deleteAllZoneChangeSyncs(userId)
        }
    }

    /**
     * Wipes every user's rows, using the Globally sync deletes. Deletes run in sequence outside a
     * transaction, so a throw leaves later tables untouched.
     */
    override suspend fun clearAll() {
        withContext(ioContext) {
            database.userQueries.deleteAllUsers()
            database.zoneQueries.deleteAllZones()
            database.userZoneQueries.deleteAllUserZones()
            database.zoneKeyRequestQueries.deleteAllZoneKeyRequests()
            database.zoneKeyQueries.deleteAllZoneKeys()
            database.deviceKeyQueries.deleteAllDeviceKeys()
            database.statusQueries.deleteAllStatuses()
            database.pointOfInterestQueries.deleteAllPointsOfInterest()
            database.poiCheckInQueries.deleteAllPoiCheckIns()
            database.userLocationQueries.deleteAllUserLocations()
            database.changeSyncQueries.deleteAllChangeSyncsGlobally()
            database.zoneChangeSyncQueries.deleteAllZoneChangeSyncsGlobally()
            database.inviteCodeQueries.deleteAllInviteCodes()
            database.userZoneSettingsQueries.deleteAllUserZoneSettings()
            database.timelineItemCountsQueries.deleteAll()
            database.blockedUserQueries.deleteAllBlockedUsers()
        }
    }
}
