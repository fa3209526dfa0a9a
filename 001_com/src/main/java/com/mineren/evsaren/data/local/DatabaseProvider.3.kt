package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone

// Suspending methods that forward user and zone calls to the underlying local database.
class DatabaseProvider : LocalDatabase {

    /**
     * Every method calls db() anew, awaits it and passes its arguments on unchanged, with no
     * checks or caching in this class.
     */
    override suspend fun userExistsIncludingDeleted(id: String) = db().userExistsIncludingDeleted(id)
    override suspend fun insertUserPlaceholder(id: String) { db().insertUserPlaceholder(id) }

    /**
     * A null deletedAt is forwarded as null, not replaced by a default.
     */
    override suspend fun updateUser(
        id: String,
        username: String,
        displayName: String,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long
    ) { db().updateUser(id, username, displayName, updatedAt, deletedAt, changeId) }

    override suspend fun softDeleteUser(id: String, deletedAt: Long) { db().softDeleteUser(id, deletedAt) }

    override suspend fun upsertZone(zone: LocalZone) { db().upsertZone(zone) }
    override suspend fun zoneExistsIncludingDeleted(id: String) = db().zoneExistsIncludingDeleted(id)

    override suspend fun insertZonePlaceholder(id: String, ownerId: String) {
        db().insertZonePlaceholder(id, ownerId)
    }

    /**
     * A null description or deletedAt is forwarded as null, not replaced by a default.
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

}
