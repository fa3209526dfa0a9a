/*
 * Keeps device public keys in step between the remote and local databases and exposes them as
 * flows. Two sync operations read rows from the "device_keys_by_zone" and "device_keys" tables,
 * map each row to a DeviceKey and store it through safeUpsertDeviceKey. The observers start from
 * the current device or a key id. They use flatMapLatest to switch to the matching local key row,
 * so a new upstream value cancels the previous inner query. registerDevice inserts a new key
 * remotely, stores the returned row locally, and turns failures into Result.Error values.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.DeviceKeyByZoneEntity
import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.insertEntity
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.mappers.toDeviceKey
import com.mineren.evsaren.domain.models.mappers.toDomain
import com.mineren.evsaren.domain.models.mappers.toLocal
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import io.github.jan.supabase.exceptions.RestException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class DeviceKeyRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    internal val deviceRepository: DeviceRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioContext: CoroutineContext
) : DeviceKeyRepository {

    // Zone sync for device keys
    private val deviceKeyZoneSyncOperation: ZoneSyncOperation<DeviceKeyByZoneEntity, DeviceKey> =
        createZoneSyncOperation(
            tableName = "device_keys_by_zone",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toDeviceKey() },
            upsert = ::safeUpsertDeviceKey
        )

    /**
     * Tracks a single change-id position for the user's own keys, unlike the per-zone map above.
     * It shares the same upsert callback, so rows from either sync take the placeholder-user step
     * first.
     */
    private val deviceKeySyncOperation: SyncOperation<DeviceKeyEntity, DeviceKey> = createSyncOperation(
        tableName = "device_keys",
        ioContext = ioContext,
        changeSyncRepository = changeSyncRepository,
        remoteDatabase = remoteDatabase,
        getChangeId = { it.changeId },
        mapper = { it.toDeviceKey() },
        upsert = ::safeUpsertDeviceKey
    )

    override suspend fun syncDeviceKeysByZones(
        zoneSyncPositions: Map<String, Long>
    ): Result<Unit> {
        // Passes the map through unchanged. The zone operation reads each row's zone and change
        // ids through the getZoneId and getChangeId lambdas given above.
        return deviceKeyZoneSyncOperation.execute(zoneSyncPositions)
    }

    override suspend fun syncOwnDeviceKeys(lastSyncedChangeId: Long): Result<Unit> {
        return deviceKeySyncOperation.execute(lastSyncedChangeId)
    }

    /**
     * flatMapLatest drops the key query for the previous device as soon as currentDevice emits
     * again. A null device gives a single null and no database query.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val currentDeviceKey: Flow<DeviceKey?> =
        deviceRepository.currentDevice.flatMapLatest { device ->
            if (device == null) {
                flowOf(null)
            } else {
                observeDeviceKeyByDeviceId(device.deviceId)
            }
        }

    /**
     * Order matters: the owner's placeholder user is ensured before the key row is written. This
     * is the upsert callback for both sync operations and is also used by registerDevice.
     */
    override suspend fun safeUpsertDeviceKey(deviceKey: DeviceKey) {
        userRepository.ensurePlaceholder(deviceKey.userId)
        localDatabase.upsertDeviceKey(deviceKey.toLocal())
    }

    override suspend fun deleteDeviceKey(id: String) {
        // Only the local row is removed; nothing is sent to the remote database.
        localDatabase.deleteDeviceKey(id)
    }

    override suspend fun ensurePlaceholder(deviceKeyId: String) {
        // The check counts deleted rows too, so any key id already stored, even a deleted one,
        // returns early and is never overwritten by a placeholder.
        val exists = localDatabase.deviceKeyExistsIncludingDeleted(deviceKeyId)
        if (exists) return

        // Unknown key owner: attach the key to a placeholder user
        val placeholderUserId = "__placeholder_user"
        // The placeholder user is ensured before the placeholder key that names it as owner is
        // inserted.
        userRepository.ensurePlaceholder(placeholderUserId)
        localDatabase.insertDeviceKeyPlaceholder(deviceKeyId, placeholderUserId)
    }

    /**
     * Unlike the next method, this one goes through the local query that leaves out deleted rows.
     */
    override suspend fun getDeviceKeyIdsByUserId(userId: String): List<String> {
        return localDatabase.getDeviceKeyIdsByUserId(userId)
    }

    override suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String): List<String> {
        return localDatabase.getAllDeviceKeyIdsByUserIdIncludingDeleted(userId)
    }

    override suspend fun deleteDeviceKeysByUserId(userId: String) {
        localDatabase.deleteDeviceKeysByUserId(userId)
    }

    /**
     * Shared by both current-device flows. A missing row stays null after mapping, and the callers
     * turn that null into null or Unavailable.
     */
    internal fun observeDeviceKeyByDeviceId(deviceId: String): Flow<DeviceKey?> =
        localDatabase.observeDeviceKeyByDeviceId(deviceId).map { it?.toDomain() }

    override fun observeDeviceKey(deviceKeyId: String): Flow<DeviceKey?> =
        localDatabase.observeDeviceKey(deviceKeyId).map { it?.toDomain() }

    /**
     * A missing device and a device with no stored key both give Unavailable. distinctUntilChanged
     * drops results equal to the one just emitted, since switching between the nested flows can
     * repeat one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val currentMetaDeviceKey: Flow<MetaDeviceKeyResult> =
        deviceRepository.currentDevice
            .flatMapLatest { device ->
                if (device == null) {
                    flowOf(MetaDeviceKeyResult.Unavailable)
                } else {
                    observeDeviceKeyByDeviceId(device.deviceId).flatMapLatest { deviceKey ->
                        if (deviceKey == null) {
                            flowOf(MetaDeviceKeyResult.Unavailable)
                        } else {
                            flowOf(MetaDeviceKeyResult.Available(MetaDeviceKey(device, deviceKey)))
                        }
                    }
                }
            }
            .distinctUntilChanged()

    /**
     * A new value for the key row cancels the device observation started for the previous value.
     * Unlike currentMetaDeviceKey, repeated equal results are not filtered here.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeMetaDeviceKey(deviceKeyId: String): Flow<MetaDeviceKeyResult> =
        localDatabase.observeDeviceKey(deviceKeyId)
            .map { it?.toDomain() }
            .flatMapLatest { deviceKey ->
                if (deviceKey == null) {
                    flowOf(MetaDeviceKeyResult.Unavailable)
                } else {
                    // Emits again whenever the owning user's device changes; no device gives
                    // Unavailable.
                    MetaDeviceKeyResultFlow(deviceRepository.observeDeviceByUserId(deviceKey.userId), deviceKey)
                }
            }

    /**
     * Calling this twice for one device is harmless. The second call finds the local key and
     * returns it without touching the remote database.
     */
    override suspend fun registerDevice(device: Device): Result<DeviceKey> = withContext(ioContext) {
        try {
            val existingDevice = localDatabase.getDeviceKeyByDeviceId(device.deviceId)
            if (existingDevice != null) {
                return@withContext Result.Success(existingDevice.toDomain())
            }

            // A fresh random UUID becomes the key id. Only the public halves of the identity and
            // transport key pairs are placed in the entity.
            val entity = DeviceKeyEntity(
                UUID.randomUUID().toString(),
                device.userId,
                device.deviceId,
                device.deviceName,
                device.identityKeyPair.publicKey,
                device.transportKeyPair.publicKey,
                Clock.System.now(),
                null,
                null,
                0L
            )

            // The row returned by the remote insert, not the local entity built above, is what
            // gets stored and returned.
            val deviceKeyEntity = remoteDatabase.insertEntity(
                table = "device_keys",
                entity = entity
            )

            // Stored locally only after the remote insert succeeded. A remote failure therefore
            // leaves no local row, and the next call tries again.
            safeUpsertDeviceKey(deviceKeyEntity.toDeviceKey())
            return@withContext Result.Success(deviceKeyEntity.toDeviceKey())
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a Result.Error. It must
            // stay before the catch of Exception, which would otherwise swallow it.
            throw e
        } catch (e: RestException) {
            when {
                // Cases are chosen by substring of the exception message. For example, a message
                // that mentions "uq_device_keys_user_device" gives "Device already registered"
                // even when it lacks "duplicate key".
                e.message?.contains("duplicate key") == true ||
                        e.message?.contains("uq_device_keys_user_device") == true -> {
                    return@withContext Result.Error(
                        AppError.Database(
                            message = "Device already registered",
                            cause = e
                        )
                    )
                }

                // The returned message states the limit as 100 devices per user. That number lives
                // only in this string, while the match relies on the server's wording.
                e.message?.contains("Maximum device limit reached") == true -> {
                    return@withContext Result.Error(
                        AppError.Database(
                            message = "Maximum device limit reached (100 devices per user)",
                            cause = e
                        )
                    )
                }

                else -> return@withContext Result.Error(
                    AppError.Database(
                        message = e.message ?: "Database error",
                        cause = e
                    )
                )
            }
        } catch (e: DatabaseException) {
            // Any DatabaseException becomes a Database error, with a generic message when the
            // exception has none.
            return@withContext Result.Error(
                AppError.Database(
                    message = e.message ?: "Database error",
                    cause = e
                )
            )
        } catch (e: IOException) {
            // I/O failures are reported as Network errors, kept apart from the database cases
            // above.
            return@withContext Result.Error(
                AppError.Network(
                    message = e.message ?: "Network error",
                    cause = e
                )
            )
        } catch (e: Exception) {
            // Any other exception falls through to Unknown. This catch comes after the more
            // specific ones, so they are matched first.
            return@withContext Result.Error(AppError.Unknown(throwable = e))
        }
    }
}
