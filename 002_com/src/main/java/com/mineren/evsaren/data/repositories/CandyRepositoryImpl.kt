/*
 * Stores and reads candies, which are encrypted photos shared into zones. submitCandy encrypts an
 * image under a fresh content key, uploads it, wraps that key with each chosen zone's key and
 * records everything through the submit_candy RPC. candyZoneSyncOperation pulls remote candy rows
 * newer than each zone's change cursor and writes them locally through safeUpsertCandy. The
 * observe methods read the local database, and the user-specific ones follow the current signed-in
 * user id.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptFieldBytes
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.CandyLogger
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.CandyEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.CandyStorageClient
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.SubmitCandyParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.mappers.toCandy
import com.mineren.evsaren.domain.models.mappers.toLocalCandy
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class CandyRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val candyStorageClient: CandyStorageClient,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val userZoneSettingsRepository: UserZoneSettingsRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext
) : CandyRepository {

    /**
     * The lambdas are positional, so their order must match the ZoneSyncOperation constructor:
     * fetch rows, zone id and change id accessors, entity-to-domain mapping, local upsert, then
     * the pre-sync step.
     */
    private val candyZoneSyncOperation = ZoneSyncOperation<CandyEntity, Candy>(
        "candies",
        ioContext,
        zoneChangeSyncRepository,
        // Pages through remote rows newer than each zone's cursor
        { zoneSyncPositions ->
            val rows = mutableListOf<CandyEntity>()
            // A copy is made so cursors can advance between pages without changing the caller's
            // map.
            val cursors = zoneSyncPositions.toMutableMap()
            val pageSize = 500
            while (true) {
                // Cursors {a: 10, b: 3} become (zone_id = a AND change_id > 10) OR (zone_id = b
                // AND change_id > 3).
                val filter = QueryFilter.Or(
                    cursors.map { (zId, cId) ->
                        QueryFilter.And(
                            listOf(
                                QueryFilter.Eq("zone_id", zId),
                                QueryFilter.Gt("change_id", cId),
                            )
                        )
                    }
                )
                // Rows come back in ascending change_id order across all zones, so the limit cuts
                // off the highest change ids first. Those rows are picked up by the next page once
                // the cursors move.
                val page = remoteDatabase.select<CandyEntity>(
                    table = "candies",
                    filter = filter,
                    orderBy = "change_id",
                    ascending = true,
                    limit = pageSize,
                )
                rows.addAll(page)
                // A page shorter than 500 means nothing newer is left. A page of exactly 500
                // triggers one more query, which may come back empty.
                if (page.size < pageSize) break
                // Advance the cursor of every zone seen on this page
                page
                    .groupBy { it.zoneId }
                    .forEach { (zId, zoneRows) -> cursors[zId] = zoneRows.maxOf { it.changeId } }
            }
            rows
        },
        CandyEntity::zoneId,
        CandyEntity::changeId,
        { it.toCandy() },
        ::safeUpsertCandy,
        // No work needed before syncing
        { Result.Success(Unit) }
    )

    override suspend fun submitCandy(
        imageBytes: ByteArray,
        introZoneId: String?
    ): Result<Unit> = withContext(ioContext) {
        try {
            // If the signed-in user id is null, the exception is caught below and returned as
            // Result.Error.
            val userId = authRepository.currentUserId.first()
                ?: throw IllegalStateException("Not authenticated")

            val zoneKeys =
                decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId)
                    .first()

            // Having no zone keys at all is reported as an error. An empty selection after
            // filtering is treated as a silent success further down.
            if (zoneKeys.isEmpty()) {
                throw IllegalStateException("No zone keys available for candy submission")
            }

            // Filter by intro zone if provided, or exclude zones with candy notifications disabled
            val selectedZoneKeys = if (introZoneId != null) {
                // When the user holds no key for introZoneId, the selection is empty and the
                // submit is skipped with Success.
                zoneKeys.filterKeys { it == introZoneId }
            } else {
                // Each zone's settings are read once. A zone with no settings row counts as having
                // candy notifications enabled.
                zoneKeys.filterKeys { zoneId ->
                    // Exclude zones where candy notifications are disabled
                    val zoneSettings = userZoneSettingsRepository.observeSettingsByUserAndZone(
                        userId,
                        zoneId
                    ).first()
                    zoneSettings == null || zoneSettings.candyNotificationsEnabled
                }
            }

            if (selectedZoneKeys.isEmpty()) {
                CandyLogger.logSubmitSkippedNoZones()
                return@withContext Result.Success(Unit)
            }

            // 32 random bytes give the AES-256 content key shared by every selected zone.
            val cek = crypto.generateSecureRandomBytes(32)

            // The image is encrypted only once, so every zone's entry in contentNonces repeats
            // this same nonce.
            val imageEncrypted = crypto.aes256GcmEncrypt(cek, imageBytes)
            // The GCM tag is appended after the ciphertext, and the nonce travels separately in
            // the RPC parameters.
            val encryptedImageBlob = imageEncrypted.ciphertext + imageEncrypted.tag
            val storagePath = candyStorageClient.uploadPhoto(encryptedImageBlob)

            val zoneIds = mutableListOf<String>()
            val encryptedContentKeys = mutableListOf<String>()
            val contentKeyNonces = mutableListOf<String>()
            val contentNonces = mutableListOf<String>()

            // All four lists are appended in the same iteration, so index i in each one describes
            // the same zone.
            for ((zoneId, zoneKey) in selectedZoneKeys) {
                // Each zone key wraps the content key with its own encryption call, which produces
                // that zone's own nonce.
                val cekEncrypted = crypto.aes256GcmEncrypt(zoneKey.decryptedKey, cek)
                val encryptedCek = cekEncrypted.ciphertext + cekEncrypted.tag

                zoneIds.add(zoneId)
                encryptedContentKeys.add(encryptedCek.toHexString())
                contentKeyNonces.add(cekEncrypted.nonce.toHexString())
                contentNonces.add(imageEncrypted.nonce.toHexString())
            }

            remoteDatabase.rpcVoid(
                function = "submit_candy",
                params = SubmitCandyParams(
                    zoneIds,
                    storagePath,
                    encryptedContentKeys,
                    contentKeyNonces,
                    contentNonces,
                    DEV_MODE
                )
            )

            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure, from lookups, upload or the RPC, is wrapped as AppError.Unknown.
            Result.Error(AppError.Unknown(e))
        }
    }

    override fun observeCandiesByZone(zoneId: String): Flow<List<Candy>> =
        localDatabase.observeCandiesByZoneId(zoneId)
            .map { candies -> candies.map { it.toDomain() } }

    /**
     * Only the local row is removed. No remote call is made here.
     */
    override suspend fun deleteCandy(id: String) {
        localDatabase.deleteCandy(id)
    }

    override suspend fun syncCandiesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        candyZoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun decryptBytes(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray
    ): ByteArray = decryptFieldBytes(crypto, encryptedContent, nonce, key)

    override fun getPhotoUrl(storagePath: String): String =
        candyStorageClient.getPhotoUrl(storagePath)

    /**
     * While signed out, emptyFlow emits nothing, so collectors keep no value rather than receiving
     * null. A user change cancels the previous user's query.
     */
    override fun observeLatestCurrentUserCandy(): Flow<Candy?> =
        authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId == null) return@flatMapLatest emptyFlow()
                localDatabase.observeLatestCandyByUserId(userId)
                    .map { it?.toDomain() }
            }

    /**
     * Unlike observeLatestCurrentUserCandy, being signed out emits false here.
     */
    override fun observeUserHasAnyCandyInZone(zoneId: String): Flow<Boolean> =
        authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId != null) localDatabase.observeUserHasAnyCandyInZone(userId, zoneId)
                else flowOf(false)
            }

    /**
     * Both placeholders are ensured before the upsert, so the zone and user records the candy
     * refers to exist locally by the time it is written.
     */
    override suspend fun safeUpsertCandy(candy: Candy) {
        zoneRepository.ensurePlaceholder(candy.zoneId)
        userRepository.ensurePlaceholder(candy.userId)
        localDatabase.upsertCandy(candy.toLocalCandy())
    }
}
