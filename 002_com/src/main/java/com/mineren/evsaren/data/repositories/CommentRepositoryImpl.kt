/*
 * Keeps comments in the local database and syncs them with the remote one, with the local count of
 * comments per timeline item recalculated after each local insert or delete. Reads come from a
 * local query that is switched whenever the signed-in user changes. Sync pages remote comment
 * changes for each zone after its last known change id and passes them, with key, change-id,
 * mapping and upsert functions, to a ZoneSyncOperation. Submitting encrypts the content with the
 * zone key, writes an optimistic local row, calls a remote RPC, and deletes that row again if the
 * call fails or is cancelled.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.CommentEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.CreateCommentParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.Comment
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.models.mappers.toComment
import com.mineren.evsaren.domain.models.mappers.toLocalComment
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CommentRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Work inside submitComment, and the context handed to the sync operation, runs on ioContext.
 */
class CommentRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : CommentRepository {

    /**
     * Unknown keys in decrypted content JSON are ignored rather than failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override fun observeCommentsByTimelineItemId(timelineItemId: String): Flow<List<Comment>> {
        // flatMapLatest drops the previous user's query when the user id changes; while signed
        // out, emptyFlow emits no list at all.
        return authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId == null) return@flatMapLatest emptyFlow<List<Comment>>()
                localDatabase.observeCommentsByTimelineItemId(timelineItemId, userId).map {
                    it.map { localComment -> localComment.toDomain() }
                }
            }
    }

    override suspend fun safeUpsertComment(comment: Comment) {
        // Zone and author placeholders are ensured before the comment row is written.
        zoneRepository.ensurePlaceholder(comment.zoneId)
        userRepository.ensurePlaceholder(comment.authorId)
        localDatabase.upsertComment(comment.toLocalComment())

        recalculateCommentCount(comment.timelineItemId, comment.zoneId)
    }

    override suspend fun deleteComment(id: String) {
        // The row is read before deletion so its timeline item and zone are still known; if no row
        // exists, the delete still runs but no count is recalculated.
        val comment = localDatabase.getCommentById(id)
        localDatabase.deleteComment(id)
        if (comment == null) return
        recalculateCommentCount(comment.timelineItemId, comment.zoneId)
    }

    /**
     * The final lambda always reports success.
     */
    private val commentZoneSyncOperation: ZoneSyncOperation<CommentEntity, Comment> =
        ZoneSyncOperation(
            "comments",
            ioContext,
            zoneChangeSyncRepository,
            { zoneSyncPositions ->
                val pageSize = 500
                val all = mutableListOf<CommentEntity>()
                // Cursors are copied so advancing them never changes the caller's map.
                val cursors = zoneSyncPositions.toMutableMap()
                // Page through changes per zone until a page comes back short
                while (true) {
                    // One Eq/Gt pair per zone, joined by Or, fetches every zone's newer changes in
                    // a single query.
                    val filter = QueryFilter.Or(
                        cursors.map { (zoneId, lastChangeId) ->
                            QueryFilter.And(
                                listOf(
                                    QueryFilter.Eq("zone_id", zoneId),
                                    QueryFilter.Gt("change_id", lastChangeId)
                                )
                            )
                        }
                    )
                    val page = remoteDatabase.select<CommentEntity>(
                        table = "comments",
                        filter = filter,
                        orderBy = "change_id",
                        ascending = true,
                        limit = pageSize
                    )
                    all.addAll(page)
                    // A full page of 500 means more may follow; a page of, say, 120 rows ends the
                    // loop and is already added.
                    if (page.size < pageSize) break
                    // Each zone in the page moves its cursor to the highest change id it returned;
                    // zones absent from the page keep their old cursor.
                    page.groupBy { it.zoneId }.forEach { (zoneId, comments) ->
                        cursors[zoneId] = comments.maxOf { it.changeId }
                    }
                }
                // Every fetched page is returned in fetch order.
                all
            },
            { it.zoneId },
            { it.changeId },
            { it.toComment() },
            ::safeUpsertComment,
            { Result.Success(Unit) }
        )

    override suspend fun syncCommentsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        commentZoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun submitComment(
        zoneId: String,
        timelineItemId: String,
        content: MessageContent
    ): Result<Unit> = withContext(ioContext) {
        // The id is made on the client so the optimistic row and the RPC refer to the same
        // comment.
        val commentId = UUID.randomUUID().toString()
        val currentUserId = authRepository.currentUserId.first()
            ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
        // Without a user or a decrypted zone key, an error is returned before anything is written
        // locally.
        val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
            ?: return@withContext Result.Error(AppError.Unknown(Exception("No zone key available")))

        val contentJson = json.encodeToString(MessageContent.serializer(), content)
        val encrypted = crypto.aes256GcmEncrypt(zoneKey.decryptedKey, contentJson.encodeToByteArray())
        // The auth tag is appended to the ciphertext and stored as one array; the nonce is kept
        // separately, and both are sent as hex.
        val combinedContent = encrypted.ciphertext + encrypted.tag
        val nonce = encrypted.nonce

        val now = Clock.System.now().toEpochMilliseconds()
        // The optimistic row has changeId Long.MAX_VALUE, greater than any real change id, and
        // zoneSequenceId 0.
        val optimistic = Comment(
            id = commentId,
            zoneId = zoneId,
            timelineItemId = timelineItemId,
            authorId = currentUserId,
            encryptedContent = combinedContent,
            nonce = nonce,
            changeId = Long.MAX_VALUE,
            sentAt = now,
            updatedAt = now,
            deletedAt = null,
            zoneSequenceId = 0L
        )
        // This writes directly, without the placeholder steps of safeUpsertComment.
        localDatabase.upsertComment(optimistic.toLocalComment())
        recalculateCommentCount(timelineItemId, zoneId)

        val result = try {
            remoteDatabase.rpcVoid(
                function = "create_comment",
                params = CreateCommentParams(
                    id = commentId,
                    zoneId = zoneId,
                    timelineItemId = timelineItemId,
                    encryptedContent = combinedContent.toHexString(),
                    nonce = nonce.toHexString()
                )
            )
            // On success the optimistic row is left in place.
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Cancellation also removes the optimistic row, then is rethrown so it propagates
            // rather than becoming an error result.
            withContext(NonCancellable) {
                localDatabase.deleteComment(commentId)
                recalculateCommentCount(timelineItemId, zoneId)
            }
            throw e
        } catch (e: Exception) {
            // Any other exception becomes an error result instead of propagating.
            Result.Error(AppError.Unknown(e))
        }

        // Cleanup runs only for the error case; cancellation has already cleaned up and rethrown.
        if (result is Result.Error) {
            // If error clean up optimistic insert
            localDatabase.deleteComment(commentId)
            recalculateCommentCount(timelineItemId, zoneId)
        }
        result
    }

    private suspend fun recalculateCommentCount(timelineItemId: String, zoneId: String) {
        localDatabase.recalculateCommentCount(timelineItemId, zoneId)
    }

    override suspend fun decryptCommentContent(encryptedContent: ByteArray, nonce: ByteArray, key: ByteArray): MessageContent {
        // decryptField takes the nonce separately from the combined ciphertext and tag; failures
        // from decryption or decoding propagate to the caller.
        val jsonString = crypto.decryptField(encryptedContent, nonce, key)
        return json.decodeFromString(MessageContent.serializer(), jsonString)
    }
}
