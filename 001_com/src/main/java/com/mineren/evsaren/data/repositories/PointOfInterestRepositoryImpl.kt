/*
 * Manages points of interest with the local database as the source for every read and the remote
 * database for creating, deleting and syncing. Each observe method streams local rows mapped to
 * domain models. Some writes touch only the local store: upsert, hard delete and placeholders.
 * Others call a remote RPC and then bring the local store into line with the outcome. Creating a
 * point encrypts its text and coordinates with the zone's decrypted key and stores the row the
 * server returns. Soft delete is applied locally first and reverted if the RPC fails.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.CreatePoiParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.mappers.toLocalPointOfInterest
import com.mineren.evsaren.domain.models.mappers.toPointOfInterest
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Local-first implementation of PointOfInterestRepository.
 */
class PointOfInterestRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    internal val authRepository: AuthRepository,
    internal val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    internal val crypto: Crypto,
    private val ioContext: CoroutineContext
) : PointOfInterestRepository {

    /**
     * The sync operation is set up for the "point_of_interest" table in pages of 500. The lambdas
     * give it each row's zone id and change id, map each remote entity to the domain model, and
     * upsert it locally.
     */
    private val poiZoneSyncOperation: ZoneSyncOperation<PointOfInterestEntity, PointOfInterest> =
        createZoneSyncOperation<PointOfInterestEntity, PointOfInterest>(
            tableName = "point_of_interest",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            pageSize = 500,
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toPointOfInterest() },
            upsert = { poi -> localDatabase.upsertPointOfInterest(poi.toLocalPointOfInterest()) }
        )

    /**
     * Passes the per-zone positions unchanged, and returns the operation's result as is.
     */
    override suspend fun syncPointsOfInterestByZones(
        zoneSyncPositions: Map<String, Long>
    ): Result<Unit> =
        poiZoneSyncOperation.execute(zoneSyncPositions)


    /**
     * The zone and author placeholders are ensured before the upsert, so the rows the point refers
     * to exist before the point row is written.
     */
    override suspend fun safeUpsertPointOfInterest(poi: PointOfInterest) {
        zoneRepository.ensurePlaceholder(poi.zoneId)
        userRepository.ensurePlaceholder(poi.authorId)
        localDatabase.upsertPointOfInterest(poi.toLocalPointOfInterest())
    }

    override suspend fun ensurePlaceholder(poiId: String) {
        // The early return also covers soft-deleted rows, so an existing row is never replaced by
        // a stub.
        if (localDatabase.pointOfInterestExistsIncludingDeleted(poiId)) return

        // The fixed placeholder zone and user are created first because the stub point row is
        // linked to those ids.
        zoneRepository.ensurePlaceholder("__placeholder_zone")
        userRepository.ensurePlaceholder("__placeholder_user")
        localDatabase.insertPointOfInterestPlaceholder(
            poiId,
            "__placeholder_zone",
            "__placeholder_user"
        )
    }

    /**
     * This is a hard delete of the local row only; no remote call is made.
     */
    override suspend fun deletePointOfInterest(id: String) {
        localDatabase.deletePointOfInterest(id)
    }

    /**
     * The local soft delete happens before the RPC, so local observers lose the row at once. Any
     * failure below turns into a Result.Error, which reverts that change.
     */
    override suspend fun softDeletePointOfInterest(id: String): Result<Unit> = withContext(ioContext) {
        localDatabase.softDeletePointOfInterest(id)
        val result: Result<Unit> = try {
            remoteDatabase.rpcSingleJsonWithObject(
                "delete_poi",
                JsonObject(mapOf("p_poi_id" to JsonPrimitive(id)))
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RestException) {
            Result.Error(
                error = AppError.Database(e.message ?: "Database error", e)
            )
        } catch (e: DatabaseException) {
            Result.Error(
                error = AppError.Database(e.message ?: "Database error", e)
            )
        }  catch (e: HttpRequestTimeoutException) {
            Result.Error(
                error = AppError.Network(e.message ?: "Network timeout", cause = e)
            )
        }  catch (e: AuthenticationException) {
            // Any AuthenticationException is reported as an expired session, whatever its message.
            Result.Error(
                error = AppError.Auth(AuthFailure.SESSION_EXPIRED)
            )
        } catch (e: IOException) {
            Result.Error(
                error = AppError.Network(e.message ?: "Network error", cause = e)
            )
        } catch (e: Exception) {
            Result.Error(
                error = AppError.Unknown(e)
            )
        }
        // Undo the local soft delete when the server rejected it
        if (result is Result.Error) {
            localDatabase.restorePointOfInterest(id)
        }
        result
    }

    override suspend fun deletePointsOfInterestByAuthorId(authorId: String) {
        localDatabase.deletePointsOfInterestByAuthorId(authorId)
    }

    override fun observePointOfInterest(id: String): Flow<PointOfInterest?> {
        // When no row matches, the flow emits null rather than failing.
        return localDatabase.observePointOfInterest(id).map { it?.toDomain() }
    }

    override fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<PointOfInterest>> {
        return localDatabase.observePointsOfInterestByZoneId(zoneId)
            .map { it.map { local -> local.toDomain() } }
    }

    override fun observeEligiblePoisByZoneForUser(
        zoneId: String,
        userId: String,
        cooldownThreshold: Long
    ): Flow<List<PointOfInterest>> {
        // The cooldown threshold goes straight to the local query; filtering happens there, and
        // this method only maps the results.
        return localDatabase.observeEligiblePoisByZoneForUser(zoneId, userId, cooldownThreshold)
            .map { it.map { local -> local.toDomain() } }
    }

    override fun observePointsOfInterestByUserId(userId: String): Flow<List<PointOfInterest>> {
        return localDatabase.observePointsOfInterestByUserId(userId)
            .map { it.map { local -> local.toDomain() } }
    }

    /**
     * Nothing is written locally until the server returns the created row. Every failure in this
     * method becomes a Result.Error, and none of them throws except cancellation.
     */
    override suspend fun createPointOfInterest(
        zoneId: String,
        name: String,
        description: String?,
        latitude: Double,
        longitude: Double,
        category: String
    ): Result<PointOfInterest> = withContext(ioContext) {
        try {
            // first() takes the key flow's current value. If there is no key, the method returns
            // an Auth error before any encryption happens.
            val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()?.decryptedKey
                ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN, "Zone key not available"))

            // Each encryption failure returns at once as an Unknown error, so the server is only
            // called when every field has been encrypted.
            val encNameResult = crypto.encryptString(zoneKey, name)
                .getOrElse { return@withContext Result.Error(AppError.Unknown(it)) }
            // A null description skips encryption, and null is sent for both its ciphertext and
            // its nonce.
            val encDescResult = description?.let {
                crypto.encryptString(zoneKey, it)
                    .getOrElse { err -> return@withContext Result.Error(AppError.Unknown(err)) }
            }
            // Coordinates are encrypted as their Kotlin text form; for example, 48.85 becomes the
            // string "48.85".
            val encLatResult = crypto.encryptString(zoneKey, latitude.toString())
                .getOrElse { return@withContext Result.Error(AppError.Unknown(it)) }
            val encLngResult = crypto.encryptString(zoneKey, longitude.toString())
                .getOrElse { return@withContext Result.Error(AppError.Unknown(it)) }

            // The point's id is a random UUID generated on the client, before the server call.
            return@withContext sendPoiToServer(
                poiId = UUID.randomUUID().toString(),
                zoneId = zoneId,
                encryptedName = encNameResult.ciphertext,
                encryptedDescription = encDescResult?.ciphertext,
                encryptedLatitude = encLatResult.ciphertext,
                encryptedLongitude = encLngResult.ciphertext,
                nameNonce = encNameResult.nonce,
                descriptionNonce = encDescResult?.nonce,
                latitudeNonce = encLatResult.nonce,
                longitudeNonce = encLngResult.nonce,
                category = category
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * Hex-encodes every ciphertext and nonce into CreatePoiParams, with null description fields
     * staying null. It calls the "create_poi" RPC and stores the returned entity locally.
     */
    internal suspend fun sendPoiToServer(
        poiId: String,
        zoneId: String,
        encryptedName: ByteArray,
        encryptedDescription: ByteArray?,
        encryptedLatitude: ByteArray,
        encryptedLongitude: ByteArray,
        nameNonce: ByteArray,
        descriptionNonce: ByteArray?,
        latitudeNonce: ByteArray,
        longitudeNonce: ByteArray,
        category: String
    ): Result<PointOfInterest> {
        return try {
            val params = CreatePoiParams(
                id = poiId,
                zoneId = zoneId,
                encryptedName = encryptedName.toHexString(),
                encryptedDescription = encryptedDescription?.toHexString(),
                encryptedLatitude = encryptedLatitude.toHexString(),
                encryptedLongitude = encryptedLongitude.toHexString(),
                nameNonce = nameNonce.toHexString(),
                descriptionNonce = descriptionNonce?.toHexString(),
                latitudeNonce = latitudeNonce.toHexString(),
                longitudeNonce = longitudeNonce.toHexString(),
                category = category
            )

            // A null reply is made into an IllegalStateException by error(), which the catch below
            // turns into an Unknown error.
            val serverPoi = remoteDatabase.rpcSingle<CreatePoiParams, PointOfInterestEntity>(
                "create_poi",
                params
            ) ?: error("Failed to create POI")
            // The local row is built from the server's returned entity, not from the arguments, so
            // the local copy matches what the server stored.
            val domain = serverPoi.toPointOfInterest()
            localDatabase.upsertPointOfInterest(domain.toLocalPointOfInterest())
            Result.Success(domain)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so callers such as
            // createPointOfInterest see it propagate.
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }
}
