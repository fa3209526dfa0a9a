package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every method calls db() on each call instead of keeping a reference, so each operation uses
 * whatever db() returns at that moment.
 */
class DatabaseProvider : LocalDatabase {

    override suspend fun upsertUserZoneSettings(settings: LocalUserZoneSettings) {
        db().upsertUserZoneSettings(settings)
    }

    override suspend fun softDeleteUserZoneSettings(id: String, deletedAt: Long) {
        db().softDeleteUserZoneSettings(id, deletedAt)
    }

    override suspend fun restoreUserZoneSettings(id: String) {
        db().restoreUserZoneSettings(id)
    }

    override suspend fun deleteUserZoneSettings(id: String) {
        db().deleteUserZoneSettings(id)
    }

    override suspend fun deleteUserZoneSettingsByZoneId(zoneId: String) {
        db().deleteUserZoneSettingsByZoneId(zoneId)
    }

    /**
     * The flow builder is cold, so db() runs only when this is collected, once per collector.
     * Cancelling the collector also cancels the inner collect.
     */
    override fun observeCandyScheduleByUserId(userId: String): Flow<LocalCandySchedule?> = flow {
        db().observeCandyScheduleByUserId(userId).collect { emit(it) }
    }

    override suspend fun getCandyScheduleByUserId(userId: String): LocalCandySchedule? {
        return db().getCandyScheduleByUserId(userId)
    }

    override suspend fun upsertCandySchedule(schedule: LocalCandySchedule) {
        db().upsertCandySchedule(schedule)
    }

    override suspend fun deleteCandySchedule(id: String) {
        db().deleteCandySchedule(id)
    }
}
