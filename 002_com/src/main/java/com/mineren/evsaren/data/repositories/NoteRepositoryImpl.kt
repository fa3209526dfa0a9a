/*
 * Keeps notes in the local database and syncs them with the remote "notes" table. Reads are local
 * flows mapped to domain notes. Sync pulls changed rows page by page and hands them to a
 * ZoneSyncOperation, built in init, whose upsert callback is safeUpsertNote. Submission serialises
 * a note's content to JSON and encrypts it once per target zone key with AES-256-GCM. It then
 * sends all ciphertexts and nonces in one "submit_note" RPC, and decryptNoteContentV2 reverses
 * that path.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.NoteEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.SubmitNoteParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.domain.models.mappers.toLocalNote
import com.mineren.evsaren.domain.models.mappers.toNote
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.NoteRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.json.Json

class NoteRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val userZoneSettingsRepository: UserZoneSettingsRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : NoteRepository {

    /**
     * ignoreUnknownKeys lets decryptNoteContentV2 accept content JSON carrying fields
     * MessageContent does not declare; the same instance encodes outgoing content.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val noteZoneSyncOperation: ZoneSyncOperation<NoteEntity, Note>

    init {
        val tableName = "notes"
        val pageSize = 500
        val getZoneId: (NoteEntity) -> String = { it.zoneId }
        val getChangeId: (NoteEntity) -> Long = { it.changeId }
        val mapper: (NoteEntity) -> Note = { it.toNote() }
        // Keyset pagination per zone: for cursor {A:10, B:3} the filter is (zone_id=A AND
        // change_id>10) OR (zone_id=B AND change_id>3), ordered by change_id, at most 500 rows a
        // page, and rows of every page are accumulated into one list.
        val fetch: suspend (Map<String, Long>) -> List<NoteEntity> = { zoneSyncPositions ->
            val all = mutableListOf<NoteEntity>()
            val cursor = zoneSyncPositions.toMutableMap()
            while (true) {
                val filter = QueryFilter.Or(cursor.map { (zoneId, changeId) ->
                    QueryFilter.And(listOf(
                        QueryFilter.Eq("zone_id", zoneId),
                        QueryFilter.Gt("change_id", changeId),
                    ))
                })
                val batch: List<NoteEntity> = remoteDatabase.select(
                    table = tableName,
                    filter = filter,
                    orderBy = "change_id",
                    ascending = true,
                    limit = pageSize
                )
                all.addAll(batch)
                // A short page means nothing is left; a page of exactly 500 costs one more query,
                // which may come back empty.
                if (batch.size < pageSize) break
                // Because the page is ordered by change_id across all zones, each zone's rows in
                // it are its lowest pending ones, so moving that zone's cursor to its max (e.g. A
                // to 510) skips nothing. Zones absent from the page keep their old position.
                batch.groupBy(getZoneId).forEach { (zoneId, notes) -> cursor[zoneId] = notes.maxOf(getChangeId) }
            }
            all
        }
        // No preparation is needed before notes are upserted, so this step always succeeds.
        val preSync: suspend (List<NoteEntity>) -> Result<Unit> = {
            Result.Success(Unit)
        }
        noteZoneSyncOperation = ZoneSyncOperation(
            tableName = tableName,
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            pullRows = fetch,
            getZoneId = getZoneId,
            getChangeId = getChangeId,
            mapper = mapper,
            upsert = { note -> safeUpsertNote(note) },
            preSync = preSync
        )
    }

    /**
     * Entities are mapped to domain notes on every emission of the local query.
     */
    override fun observeNotesByZone(zoneId: String): Flow<List<Note>> =
        localDatabase.observeNotesByZoneId(zoneId)
            .map { entities -> entities.map { it.toDomain() } }

    /**
     * The zone and author placeholders are ensured before the note row is written, so the note is
     * never stored ahead of them.
     */
    override suspend fun safeUpsertNote(note: Note) {
        zoneRepository.ensurePlaceholder(note.zoneId)
        userRepository.ensurePlaceholder(note.authorId)
        localDatabase.upsertNote(note.toLocalNote())
    }

    override suspend fun deleteNote(id: String) = localDatabase.deleteNote(id)


    override suspend fun syncNotesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        noteZoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun decryptNoteContent(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray
    ): String = decryptField(crypto, encryptedContent, nonce, key)

    override suspend fun submitNoteV2(
        content: MessageContent,
        introZoneId: String?
    ): Result<Unit> = withContext(ioContext) {
        try {
            // first() takes the current user once; a null user throws here and ends up as
            // Result.Error in the catch below.
            val userId = authRepository.currentUserId.first() ?: throw IllegalStateException("Not authenticated")
            val zoneKeys = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId).first()
            // Having no zone keys at all is an error, unlike having keys but no target zone, which
            // returns success further down.
            if (zoneKeys.isEmpty()) throw IllegalStateException("No zone keys available for note submission")

            // With introZoneId only that zone is targeted, and only if the user holds its key.
            // Otherwise every keyed zone is kept whose settings are missing or have note
            // notifications enabled.
            val targetZoneKeys = if (introZoneId != null) {
                zoneKeys.filter { it.key == introZoneId }
            } else {
                zoneKeys.filter { (zoneId, _) ->
                    val settings = userZoneSettingsRepository.observeSettingsByUserAndZone(userId, zoneId).first()
                    settings == null || settings.noteNotificationsEnabled
                }
            }

            // Nothing is sent when no zone qualifies, and the caller still gets success.
            if (targetZoneKeys.isEmpty()) {
                return@withContext Result.Success(Unit)
            }

            // Serialized content is encrypted separately with each target zone's key
            val contentString = json.encodeToString(MessageContent.serializer(), content)

            val zoneIds = mutableListOf<String>()
            val encryptedContentsArray = mutableListOf<String>()
            val noncesArray = mutableListOf<String>()

            for ((zoneId, zoneKey) in targetZoneKeys) {
                // Each zone gets its own encryption and therefore its own nonce, even though the
                // plaintext is the same.
                val keypairEncrypted = crypto.aes256GcmEncrypt(zoneKey.decryptedKey, contentString.encodeToByteArray())
                // The stored blob is the ciphertext with the GCM tag appended, hex-encoded
                // together below.
                val encryptedContentV2Blob = keypairEncrypted.ciphertext + keypairEncrypted.tag

                // zoneIds, encryptedContentsArray and noncesArray stay index-aligned: entry i of
                // each belongs to the same zone.
                zoneIds.add(zoneId)
                encryptedContentsArray.add(encryptedContentV2Blob.toHexString())
                noncesArray.add(keypairEncrypted.nonce.toHexString())
            }

            remoteDatabase.rpcVoid(
                "submit_note",
                SubmitNoteParams(
                    zoneIds = zoneIds,
                    encryptedContentsV2 = encryptedContentsArray,
                    noncesV2 = noncesArray,
                    devMode = DEV_MODE
                )
            )

            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    override suspend fun decryptNoteContentV2(
        encryptedContentV2: ByteArray,
        nonceV2: ByteArray,
        key: ByteArray
    ): MessageContent {
        // The decrypted text must be MessageContent JSON; decryption or parse failures propagate
        // to the caller, since nothing here catches them.
        val jsonString = decryptField(crypto, encryptedContentV2, nonceV2, key)
        return json.decodeFromString(MessageContent.serializer(), jsonString)
    }

    /**
     * transformLatest drops the previous user's query when the user changes. While no user is
     * signed in, this flow emits nothing rather than null.
     */
    override fun observeLatestCurrentUserNote(): Flow<Note?> =
        authRepository.currentUserId
            .transformLatest { userId -> if (userId != null) emitAll(localDatabase.observeLatestNoteByAuthorId(userId).map { it?.toDomain() }) }

    /**
     * Unlike observeLatestCurrentUserNote, a signed-out state emits false, so collectors always
     * receive a value.
     */
    override fun observeUserHasAnyNoteInZone(zoneId: String): Flow<Boolean> =
        authRepository.currentUserId
            .transformLatest { userId ->
                emitAll(
                    if (userId == null) flowOf(false)
                    else localDatabase.observeUserHasAnyNoteInZone(userId, zoneId)
                )
            }
}
