/*
 * Manages zones by combining a remote database reached through row selects and RPC calls, a local
 * database that the UI observes, and user placeholders that keep local zone rows tied to an owner
 * row. Sync pulls only zone rows whose change id is newer than a given position, maps them to
 * domain zones and upserts them locally through safeUpsertZone. Server mutations run on ioContext
 * and turn known exceptions into Result.Error values instead of throwing. Creating a zone makes an
 * invite code, hashes it, wraps a fresh zone key for the device and stores the code encrypted
 * under that key, while joining sends only the hash of the code the user typed.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.JoinZoneResultEntity
import com.mineren.evsaren.data.entities.ZoneEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.RpcFunctions
import com.mineren.evsaren.data.rpc.CreateZoneWithKeyParams
import com.mineren.evsaren.data.rpc.JoinZoneWithInviteCodeParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.mappers.toLocalZone
import com.mineren.evsaren.domain.models.mappers.toZone
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CreateZoneResult
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ZoneRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneKeyManager: ZoneKeyManager,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : ZoneRepository {

    /**
     * The sync operation is configured once per repository and reuses the same local upsert path
     * as direct writes. Rows are pulled with one OR of per-zone conditions, for example positions
     * a→5 and b→0 become (id = a AND change_id > 5) OR (id = b AND change_id > 0), so a zone whose
     * rows are all at or below its position returns nothing.
     */
    private val zoneZoneSyncOperation = ZoneSyncOperation(
        tableName = "zones",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        pullRows = { zones ->
            // Fetch only rows newer than the last known change per zone
            val zonesFilter = QueryFilter.Or(
                zones.map { (id, changeId) ->
                    QueryFilter.And(
                        filters = listOf(
                            QueryFilter.Eq("id", id),
                            QueryFilter.Gt("change_id", changeId),
                        ),
                    )
                },
            )
            remoteDatabase.select<ZoneEntity>(
                table = "zones",
                filter = zonesFilter,
            )
        },
        getZoneId = { it.id },
        getChangeId = { it.changeId },
        mapper = { it.toZone() },
        upsert = { safeUpsertZone(it) },
    )

    /**
     * Keys are zone ids and values are the last change ids already seen; the map is handed to the
     * sync operation, whose pullRows uses each pair as a lower bound.
     */
    override suspend fun syncZonesByZones(zoneSyncPositions: Map<String, Long>) =
        zoneZoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun safeUpsertZone(zone: Zone) {
        // A user row for the owner is ensured first so that the zone row written next always has
        // an owner row to refer to, even before that user has been synced.
        userRepository.ensurePlaceholder(zone.ownerId)
        localDatabase.upsertZone(zone.toLocalZone())
    }

    override suspend fun deleteZone(id: String) {
        // Removes only the local row and makes no server call, unlike requestDeleteZone.
        localDatabase.deleteZone(id)
    }

    /**
     * Asks the server to delete the zone through the delete_zone RPC and ignores the response
     * body; this method does not change the local database.
     */
    override suspend fun requestDeleteZone(zoneId: String): Result<Unit> = withContext(ioContext) {
        try {
            remoteDatabase.rpcSingleJsonWithObject(
                function = "delete_zone",
                params = JsonObject(mapOf("p_zone_id" to JsonPrimitive(zoneId))),
            )
            Result.Success(Unit)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (_: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * Same call and error mapping as requestDeleteZone, but through the leave_zone RPC.
     */
    override suspend fun requestLeaveZone(zoneId: String): Result<Unit> = withContext(ioContext) {
        try {
            remoteDatabase.rpcSingleJsonWithObject(
                function = "leave_zone",
                params = JsonObject(mapOf("p_zone_id" to JsonPrimitive(zoneId))),
            )
            Result.Success(Unit)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (_: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * Same call and error mapping as requestDeleteZone, but through the withdraw_zone_key_request
     * RPC.
     */
    override suspend fun withdrawZoneKeyRequest(zoneId: String): Result<Unit> = withContext(ioContext) {
        try {
            remoteDatabase.rpcSingleJsonWithObject(
                function = "withdraw_zone_key_request",
                params = JsonObject(mapOf("p_zone_id" to JsonPrimitive(zoneId))),
            )
            Result.Success(Unit)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (_: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    override fun observeZone(id: String): Flow<Zone?> {
        // Emits null while no local row exists for the id, and a mapped zone on each change after
        // that.
        return localDatabase.observeZone(id).map { it?.toDomain() }
    }

    /**
     * flatMapLatest cancels the previous user's query whenever the signed-in user changes, so
     * zones from one account never appear under another; while signed out a single empty list is
     * emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeCurrentZones(): Flow<List<Zone>> =
        authRepository.currentUserId.flatMapLatest { userId ->
            if (userId == null) {
                flowOf(emptyList())
            } else {
                localDatabase.observeZonesByUserId(userId).map { zones -> zones.map { it.toDomain() } }
            }
        }

    override suspend fun createZone(
        name: String,
        device: Device,
        deviceKey: DeviceKey,
        description: String?,
    ): Result<CreateZoneResult> = withContext(ioContext) {
        try {
            // The plain invite code exists only on this device and in the result; the server
            // receives its hash plus a copy encrypted under the zone key.
            val inviteCode = generateInviteCode()
            // SHA-256 over the UTF-8 bytes, written as lowercase hex, so the 32-byte digest
            // becomes a 64-character string that joinZoneByInvite can reproduce exactly.
            val inviteCodeHash = crypto.sha256(inviteCode.encodeToByteArray()).toHexString()
            val zone = createZoneWithKey(
                name = name,
                description = description,
                device = device,
                deviceKey = deviceKey,
                inviteCodeHash = inviteCodeHash,
                inviteCode = inviteCode,
            )
            // The caller gets the plain code to share; the zone itself is not written to the local
            // database here.
            Result.Success(CreateZoneResult(zone = zone, inviteCode = inviteCode))
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (_: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    override suspend fun joinZoneByInvite(
        shortcode: String,
        userId: String,
        deviceKeyId: String,
        displayName: String?,
    ): Result<String> = withContext(ioContext) {
        try {
            // Hashed exactly as in createZone so the lookup matches the stored hash; there is no
            // trimming or case folding, so the shortcode must match the generated code character
            // for character.
            val inviteCodeHash = crypto.sha256(shortcode.encodeToByteArray()).toHexString()

            val params = JoinZoneWithInviteCodeParams(
                codeHash = inviteCodeHash,
                userId = userId,
                deviceKeyId = deviceKeyId,
                displayName = displayName,
            )

            // The RPC finds the zone by hash and receives the user, device key and display name as
            // well; a missing match comes back as null.
            val result: JoinZoneResultEntity? = remoteDatabase.rpcSingle(
                "find_zone_by_invite_code_hash",
                params,
            )

            // A null result or a null zoneId throws a DatabaseException that the handler below
            // catches, so the caller sees AppError.Database with the message Invalid or expired
            // invite code.
            result?.zoneId?.let {
                Result.Success(it)
            } ?: throw DatabaseException(
                "Invalid or expired invite code",
                Exception("RPC returned null or empty zone_id"),
            )
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (_: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    override suspend fun ensurePlaceholder(zoneId: String) {
        // Checking rows that are marked deleted as well keeps an existing zone, deleted or not,
        // from being replaced by a placeholder.
        if (localDatabase.zoneExistsIncludingDeleted(zoneId)) return
        // The shared placeholder user is ensured first so the placeholder zone has an owner row to
        // refer to.
        userRepository.ensurePlaceholder("__placeholder_user")
        localDatabase.insertZonePlaceholder(id = zoneId, ownerId = "__placeholder_user")
    }

    /**
     * Creates the zone on the server together with its key: a new zone key is wrapped for the
     * creating device, and the plain invite code is stored encrypted under that key (ciphertext
     * followed by the GCM tag) next to its hash.
     */
    private suspend fun createZoneWithKey(
        name: String,
        description: String?,
        device: Device,
        deviceKey: DeviceKey,
        inviteCodeHash: String,
        inviteCode: String,
    ): Zone {
        // The raw key is used here to encrypt the code, and only its wrapped form is sent to the
        // server.
        val newKey = zoneKeyManager.generateWrappedZoneKey(device)
        // GCM output has as many ciphertext bytes as input, so an 8-byte code gives 8 ciphertext
        // bytes before the tag is appended below.
        val encryptedCode = crypto.aes256GcmEncrypt(newKey.rawZoneKey, inviteCode.encodeToByteArray())
        // The ciphertext and tag are joined into one hex string and the nonce is sent separately;
        // a null RPC result throws DatabaseException, which createZone maps to AppError.Database.
        val created: ZoneEntity = remoteDatabase.rpcSingle(
            RpcFunctions.CREATE_ZONE_WITH_KEY,
            CreateZoneWithKeyParams(
                name = name,
                ownerId = device.userId,
                description = description,
                deviceKeyId = deviceKey.id,
                wrappedKey = newKey.wrappedKey,
                encryptedCode = (encryptedCode.ciphertext + encryptedCode.tag).toHexString(),
                encryptedCodeNonce = encryptedCode.nonce.toHexString(),
                codeHash = inviteCodeHash,
            ),
        ) ?: throw DatabaseException("Failed to create zone", Exception("RPC returned no zone"))
        // The zone is built from the row the server returned, so server-assigned fields such as
        // the id come from there.
        return created.toZone()
    }

    /**
     * The fully qualified name is needed because an unqualified call here would resolve to this
     * private function and recurse.
     */
    private fun generateInviteCode(): String =
        com.mineren.evsaren.domain.usecases.generateInviteCode()

    /**
     * HexFormat.Default gives lowercase hex with no separators, and the opt-in is required by the
     * stdlib toHexString it calls.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun ByteArray.toHexString(): String = toHexString(HexFormat.Default)
}
