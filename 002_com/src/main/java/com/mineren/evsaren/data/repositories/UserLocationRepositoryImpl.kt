/*
 * Keeps a local cache of user locations in step with a remote database and exposes reactive views
 * of that cache. Remote changes arrive through a zone sync operation, which hands each fetched
 * entity to safeUpsertUserLocation. Read methods return local database flows mapped to domain
 * models, and several are tied to the signed-in user from authRepository. setUserLocation encrypts
 * the coordinates with the zone key and writes an optimistic local row. It then calls a remote RPC
 * and either replaces that row with the server's copy or rolls it back.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.UserLocationEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocalUserLocation
import com.mineren.evsaren.data.local.mappers.toUserLocation
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.UpsertUserLocationParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.UserLocation
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserLocationRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class UserLocationRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val authRepository: AuthRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : UserLocationRepository {
    /**
     * Built once per repository instance. It is given the entity's zone id and change id
     * accessors, the entity-to-domain mapper, and safeUpsertUserLocation as its write step, so
     * synced rows get the same placeholder handling as local writes.
     */
    private val userLocationZoneSyncOperation: ZoneSyncOperation<UserLocationEntity, UserLocation> =
        createZoneSyncOperation<UserLocationEntity, UserLocation>(
            tableName = TABLE_NAME,
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toUserLocation() },
            upsert = { safeUpsertUserLocation(it) },
        )

    /**
     * zoneSyncPositions maps each zone id to a Long position and is passed unchanged to the shared
     * sync operation.
     */
    override suspend fun syncUserLocationsByZones(zoneSyncPositions: Map<String, Long>) =
        userLocationZoneSyncOperation.execute(zoneSyncPositions)

    /**
     * The zone and user placeholders are ensured before the location row is written. Keep this
     * order so the row is stored only after both of its references have been handled.
     */
    override suspend fun safeUpsertUserLocation(location: UserLocation) {
        zoneRepository.ensurePlaceholder(location.zoneId)
        userRepository.ensurePlaceholder(location.userId)
        localDatabase.upsertUserLocation(location.toLocalUserLocation())
    }

    /**
     * Unlike deleteUserLocation, this keeps the row and passes the caller's deletedAt value to the
     * local database.
     */
    override suspend fun softDeleteUserLocation(id: String, deletedAt: Long) {
        localDatabase.softDeleteUserLocation(id, deletedAt)
    }

    override suspend fun deleteUserLocation(id: String) {
        localDatabase.deleteUserLocation(id)
    }

    override suspend fun deleteUserLocationsByUserId(userId: String) {
        localDatabase.deleteUserLocationsByUserId(userId)
    }

    override fun observeUserLocation(id: String): Flow<UserLocation?> {
        // A missing row is emitted as null rather than being filtered out.
        return localDatabase.observeUserLocation(id).map { it?.toDomain() }
    }

    /**
     * While nobody is signed in, this emits nothing at all, not an empty list. Once a user id
     * appears, it observes the zone's member list, and a change of user restarts the whole chain.
     */
    override fun observeUserLocationsByZoneId(zoneId: String): Flow<List<UserLocation>> {
        return authRepository.currentUserId
            .flatMapLatest { currentUserId ->
                if (currentUserId == null) return@flatMapLatest emptyFlow()
                // The member list is turned into null when the current user is not among the
                // members, which yields an empty list below. distinctUntilChanged stops equal
                // member lists from restarting the inner location query.
                localDatabase.observeUserZonesByZoneId(zoneId)
                    .map { members -> members.takeIf { m -> m.any { it.userId == currentUserId } } }
                    .distinctUntilChanged()
                    .flatMapLatest { zoneWithRank ->
                        if (zoneWithRank == null) {
                            return@flatMapLatest flowOf(emptyList<UserLocation>())
                        }
                        // Locations are limited to current members. For example, with members A
                        // and B and locations from A, B and C, the location from C is dropped.
                        val userIds = zoneWithRank.map { it.userId }.toSet()
                        localDatabase.observeUserLocationsByZoneId(zoneId, currentUserId)
                            .map { locations -> locations.filter { it.userId in userIds }.map { it.toDomain() } }
                    }
            }
    }

    override fun observeUserLocationsByUserId(userId: String): Flow<List<UserLocation>> {
        return localDatabase.observeUserLocationsByUserId(userId)
            .map { locations -> locations.map { it.toDomain() } }
    }

    /**
     * distinctUntilChanged compares the mapped domain values, so equal consecutive rows emit once.
     */
    override fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<UserLocation?> {
        return localDatabase.observeUserLocationByUserAndZone(userId, zoneId)
            .map { it?.toDomain() }
            .distinctUntilChanged()
    }

    /**
     * Unlike the zone-scoped list above, a signed-out state emits a single null instead of no
     * value.
     */
    override fun observeCurrentUserLocation(zoneId: String): Flow<UserLocation?> {
        return authRepository.currentUserId
            .flatMapLatest { currentUserId ->
                if (currentUserId == null) {
                    flowOf<UserLocation?>(null)
                } else {
                    localDatabase.observeUserLocationByUserAndZone(currentUserId, zoneId)
                        .map { it?.toDomain() }
                }
            }
    }

    /**
     * Takes the first of the user's locations across all zones, in whatever order the local query
     * returns them. An empty list gives null.
     */
    override fun observeCurrentUserLocation(): Flow<UserLocation?> {
        return authRepository.currentUserId
            .flatMapLatest { currentUserId ->
                if (currentUserId == null) {
                    flowOf<UserLocation?>(null)
                } else {
                    localDatabase.observeUserLocationsByUserId(currentUserId)
                        .map { locations -> locations.map { it.toDomain() } }
                        .map { it.firstOrNull() }
                }
            }
    }

    override suspend fun setUserLocation(
        zoneId: String,
        latitude: Double,
        longitude: Double,
        horizontalAccuracy: Double?,
        ): Result<UserLocation> =
        withContext(ioContext) {
            // Both early returns happen before any encryption or local write, so a missing user or
            // zone key leaves the cache untouched.
            val userId = authRepository.currentUserId.first()
                ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
            val zoneKey =
                decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()?.decryptedKey
                    ?: return@withContext Result.Error(AppError.Unknown(Exception("Zone key not found")))

            // Encrypt latitude
            val encryptedLatEnc =
                crypto.aes256GcmEncrypt(zoneKey, latitude.toString().encodeToByteArray())
            // The stored value is the ciphertext followed by the GCM tag. Each coordinate is
            // encrypted separately, gets its own nonce, and is kept beside it. The plaintext is
            // the Double's toString, for example 41.0 becomes "41.0".
            val encryptedLatitude = encryptedLatEnc.ciphertext + encryptedLatEnc.tag

            // Encrypt longitude
            val encryptedLongEnc =
                crypto.aes256GcmEncrypt(zoneKey, longitude.toString().encodeToByteArray())
            val encryptedLongitude = encryptedLongEnc.ciphertext + encryptedLongEnc.tag

            // Get previous location for rollback
            val previousLocation =
                localDatabase.getUserLocationByUserAndZone(userId, zoneId)?.toDomain()

            // Create optimistic location
            val now = Clock.System.now().toEpochMilliseconds()
            // Reusing the previous id makes the upsert overwrite the existing row. A first
            // location gets a random UUID, createdAt equal to now, and changeId 0.
            val optimisticLocation =
                UserLocation(
                    id = previousLocation?.id ?: UUID.randomUUID().toString(), // Use existing ID or generate new one
                    zoneId = zoneId,
                    userId = userId,
                    encryptedLatitude = encryptedLatitude,
                    encryptedLongitude = encryptedLongitude,
                    latitudeNonce = encryptedLatEnc.nonce,
                    longitudeNonce = encryptedLongEnc.nonce,
                    horizontalAccuracy = horizontalAccuracy,
                    poiCheckInId = null,
                    locationUpdatedAt = now,
                    createdAt = previousLocation?.createdAt ?: now,
                    updatedAt = now,
                    deletedAt = null,
                    changeId = previousLocation?.changeId ?: 0L,
                )
            // Observers of the local database see the new location at once, before the server
            // confirms it.
            localDatabase.upsertUserLocation(optimisticLocation.toLocalUserLocation())

            // The RPC receives the same ciphertext and nonces as the local row, hex-encoded.
            try {
                // Prepare RPC parameters (location is sent in encrypted form)
                val params =
                    UpsertUserLocationParams(
                        zoneId = zoneId,
                        encryptedLatitude = encryptedLatitude.toHexString(),
                        encryptedLongitude = encryptedLongitude.toHexString(),
                        latitudeNonce = encryptedLatEnc.nonce.toHexString(),
                        longitudeNonce = encryptedLongEnc.nonce.toHexString(),
                        horizontalAccuracy = horizontalAccuracy,
                    )

                // Call RPC function
                val entity =
                    remoteDatabase.rpcSingle<UpsertUserLocationParams, UserLocationEntity?>(
                        "upsert_user_location",
                        params,
                    ) ?: error("Failed to upsert user location")

                // Convert to domain and update local cache
                val location = entity.toUserLocation()
                // The server's entity replaces the optimistic row through the same
                // placeholder-checking path used by sync.
                safeUpsertUserLocation(location)

                Result.Success(location)
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so it is never turned into Result.Error and skips the
                // rollback below.
                throw e
            } catch (e: Exception) {
                // Rollback on error
                if (previousLocation != null) {
                    localDatabase.upsertUserLocation(previousLocation.toLocalUserLocation())
                } else {
                    localDatabase.deleteUserLocation(optimisticLocation.id)
                }
                Result.Error(AppError.Unknown(e))
            }
        }

    companion object {
        /**
         * This is the table name the zone sync operation is created with.
         */
        private const val TABLE_NAME = "user_locations"
    }
}
