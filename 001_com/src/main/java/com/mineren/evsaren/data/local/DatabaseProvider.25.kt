package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Accessors for user settings and blocked users; each one obtains the database first.
class DatabaseProvider : LocalDatabase {

    override suspend fun getUserSettingsByUserId(userId: String): LocalUserSettings? = db().getUserSettingsByUserId(userId)
    override suspend fun upsertUserSettings(settings: LocalUserSettings) = db().upsertUserSettings(settings)
    override suspend fun deleteUserSettings(id: String) = db().deleteUserSettings(id)
    override suspend fun upsertBlockedUser(block: LocalBlockedUser) = db().upsertBlockedUser(block)
    override suspend fun deleteBlockedUser(id: String) = db().deleteBlockedUser(id)
    /**
     * Wrapping in flow defers db() until the Flow is collected, so this non-suspending call never
     * obtains the database itself; each new collector calls db() again and re-emits every list
     * from the inner Flow.
     */
    override fun observeBlockedUserIds(blockerUserId: String): Flow<List<String>> = flow { db().observeBlockedUserIds(blockerUserId).collect { emit(it) } }
    override suspend fun getBlockedUserIds(blockerUserId: String): List<String> = db().getBlockedUserIds(blockerUserId)
    /**
     * Same deferral as observeBlockedUserIds: db() runs only on collection, once per collector.
     */
    override fun observeBlockedUsersWithNames(blockerUserId: String): Flow<List<LocalBlockedUserWithName>> =
        flow { db().observeBlockedUsersWithNames(blockerUserId).collect { emit(it) } }
    override suspend fun softDeleteBlockedUserByPair(blockerUserId: String, blockedUserId: String, deletedAt: Long, updatedAt: Long) =
        db().softDeleteBlockedUserByPair(blockerUserId, blockedUserId, deletedAt, updatedAt)
}
