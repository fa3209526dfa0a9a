package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Every read, write and flow mapping runs on ioContext, whatever dispatcher the caller is on.
 */
class SqlDelightLocalDatabase(
  internal val database: LocalDatabase,
  private val ioContext: CoroutineContext,
) : com.mineren.evsaren.data.local.LocalDatabase {

  // ── Zone keys ──

  override suspend fun getAllZoneKeyIds(): List<String> = withContext(ioContext) {
    database.zoneKeyQueries.getAllZoneKeyIds().awaitAsList()
  }

  override suspend fun softDeleteZoneKey(id: String, deletedAt: Long) = withContext(ioContext) {
    // Arguments follow the query's parameter order, deletedAt before id.
    database.zoneKeyQueries.softDeleteZoneKey(deletedAt, id)
    // The trailing Unit makes the block, and so the inferred return type, Unit rather than the
    // query's result.
    Unit
  }

  override suspend fun deleteZoneKey(id: String) = withContext(ioContext) {
    database.zoneKeyQueries.deleteZoneKey(id)
    Unit
  }

  override suspend fun deleteZoneKeysByZoneId(zoneId: String) = withContext(ioContext) {
    database.zoneKeyQueries.deleteZoneKeysByZoneId(zoneId)
    Unit
  }

  override suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>) = withContext(ioContext) {
    // All per-id deletes run in one transaction, so a failure partway leaves none applied. An
    // empty list deletes nothing.
    database.transaction {
      for (dkId in deviceKeyIds) {
        database.zoneKeyQueries.deleteZoneKeysByDeviceKeyId(dkId)
      }
    }

  }

  /**
   * asFlow re-runs the query on every change to the queried tables. distinctUntilChanged drops an
   * emission when the mapped key equals the previous one.
   */
  override fun observeDeviceKey(id: String): Flow<LocalDeviceKey?> = database.deviceKeyQueries
    .observeDeviceKey(id)
    .asFlow()
    .mapToOneOrNull(ioContext)
    .map { it?.toLocal() }
    .distinctUntilChanged()

  override fun observeDeviceKeysByUserId(userId: String): Flow<List<LocalDeviceKey>> = database.deviceKeyQueries
    .observeDeviceKeysByUserId(userId)
    .asFlow()
    .mapToList(ioContext)
    .map { rows -> rows.map { it.toLocal() } }
    .distinctUntilChanged()

  override fun observeDeviceKeyByDeviceId(deviceId: String): Flow<LocalDeviceKey?> = database.deviceKeyQueries
    .observeDeviceKeyByDeviceId(deviceId)
    .asFlow()
    .mapToOneOrNull(ioContext)
    .map { it?.toLocal() }
    .distinctUntilChanged()

  override suspend fun getDeviceKey(id: String): LocalDeviceKey? = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKey(id).awaitAsOneOrNull()?.toLocal()
  }

  override suspend fun getDeviceKeysByUserId(userId: String): List<LocalDeviceKey> = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKeysByUserId(userId).awaitAsList().map { it.toLocal() }
  }

  override suspend fun getDeviceKeyByDeviceId(deviceId: String): LocalDeviceKey? = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKeyByDeviceId(deviceId).awaitAsOneOrNull()?.toLocal()
  }

  override suspend fun getAllDeviceKeyIds(): List<String> = withContext(ioContext) {
    database.deviceKeyQueries.getAllDeviceKeyIds().awaitAsList()
  }

}
