/*
 * Keeps messages in a local database in step with a remote one, and sends new messages encrypted.
 * Incoming changes go through a zone sync operation that pages remote rows using each zone's
 * change cursor, maps them to domain messages and stores them locally through safeUpsertMessage.
 * Reads are local database flows mapped to domain models. Sending encrypts the text with the
 * zone's decrypted key, writes an optimistic local row, calls the server, and then either
 * overwrites that row with the server's copy or deletes it.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.MessageEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.rpc.CreateMessageParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.Message
import com.mineren.evsaren.domain.models.mappers.toLocalMessage
import com.mineren.evsaren.domain.models.mappers.toMessage
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.MessageRepository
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

class MessageRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : MessageRepository {

  /**
   * The arguments are, in order: the table name, the IO context, the sync repository, a fetch
   * lambda, selectors for a row's zone id and change id, a mapper to the domain model, the local
   * upsert, and a final step that always returns success.
   */
  private val messageZoneSyncOperation: ZoneSyncOperation<MessageEntity, Message> =
      ZoneSyncOperation(
          "messages",
          ioContext,
          zoneChangeSyncRepository,
          { zoneSyncPositions ->
            val allResults = mutableListOf<MessageEntity>()
            // A copy lets the loop move cursors forward without changing the caller's map.
            val currentPositions = zoneSyncPositions.toMutableMap()

            // Page through changes; after a full page, advance each zone's cursor to its highest change id.
            while (true) {
              // Builds one clause per zone matching rows past that zone's last seen change id. All
              // clauses are then joined with Or so a single query covers every zone.
              val filterEntries =
                  currentPositions.map { (zoneId, lastChangeId) ->
                    QueryFilter.And(
                        listOf(
                            QueryFilter.Eq("zone_id", zoneId),
                            QueryFilter.Gt("change_id", lastChangeId),
                        ),
                    )
                  }
              val filter = QueryFilter.Or(filterEntries)
              val json = Json { ignoreUnknownKeys = true }
              val jsonArray =
                  remoteDatabase.selectJson(
                      "messages",
                      filter = filter,
                      orderBy = "change_id",
                      ascending = true,
                      limit = 500,
                  )
              val batch = json.decodeFromJsonElement<List<MessageEntity>>(jsonArray)
              allResults.addAll(batch)
              // A page shorter than the limit means nothing is left. For example, 499 rows ends
              // the loop, while exactly 500 triggers one more query, which may come back empty.
              if (batch.size < 500) {
                break
              }
              // Only zones present in the batch move forward; others keep their old cursor. If
              // zone A's rows in this page have change ids 10 through 509, A's next query asks for
              // change_id > 509.
              batch
                  .groupBy { it.zoneId }
                  .forEach { (zoneId, messages) ->
                    currentPositions[zoneId] = messages.maxOf { it.changeId }
                  }
            }

            // Every page is held in memory and returned together, in the order the pages were
            // fetched.
            allResults
          },
          { it.zoneId },
          { it.changeId },
          { it.toMessage() },
          ::safeUpsertMessage,
          { Result.Success(Unit) },
      )

  override suspend fun syncMessagesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
      messageZoneSyncOperation.execute(zoneSyncPositions)

  /**
   * Placeholders for the zone and the author are ensured before the message row is written, so the
   * message never points at a zone or user that has no local row.
   */
  override suspend fun safeUpsertMessage(message: Message) {
    zoneRepository.ensurePlaceholder(message.zoneId)
    userRepository.ensurePlaceholder(message.authorId)
    localDatabase.upsertMessage(message.toLocalMessage())
  }

  override suspend fun deleteMessage(id: String) = localDatabase.deleteMessage(id)

  override suspend fun deleteMessagesByAuthorId(authorId: String) =
      localDatabase.deleteMessagesByAuthorId(authorId)

  override fun observeMessage(id: String): Flow<Message?> =
      localDatabase.observeMessage(id).map { it?.toDomain() }

  override fun observeMessagesByZoneId(zoneId: String): Flow<List<Message>> =
      localDatabase.observeMessagesByZoneId(zoneId).map { messages -> messages.map { it.toDomain() } }

  override fun observeLatestMessagesByZoneId(
      zoneId: String,
      limit: Int,
  ): Flow<List<Message>> =
      localDatabase.observeLatestMessagesByZoneId(zoneId, limit).map { messages ->
        messages.map { it.toDomain() }
      }

  /**
   * Steps run in a fixed order. Each check that can fail returns before anything is written
   * locally. Only after encryption is the optimistic row stored, and the server result then
   * decides whether it stays.
   */
  override suspend fun sendMessage(zoneId: String, messageText: String): Result<Message> =
      withContext(ioContext) {
        // The id is made on the client, so the optimistic row and the server row share it, and the
        // later upsert replaces the one with the other.
        val messageId = UUID.randomUUID().toString()

        // With no signed-in user, an auth error comes back and nothing is stored or sent.
        val authorId =
            authRepository.currentUserId.first()
                ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))

        val zoneKey =
            decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
                ?: return@withContext Result.Error(
                    AppError.Unknown(Exception("Zone key not found")),
                )

        // The first value is ciphertext with the tag appended; the second is the nonce.
        val (encryptedContent, nonce) = encryptMessage(messageText, zoneKey.decryptedKey)
        val optimisticMessage = createOptimisticMessage(messageId, zoneId, authorId, encryptedContent, nonce)
        localDatabase.upsertMessage(optimisticMessage.toLocalMessage())

        sendMessageToServer(messageId, zoneId, encryptedContent, nonce)
      }

  private suspend fun encryptMessage(
      messageText: String,
      zoneKey: ByteArray,
  ): Pair<ByteArray, ByteArray> {
    // These log lines record only lengths and sizes, never the message text or key.
    println("[MessageRepository] Encrypting message: text.length=${messageText.length}")
    val encryptedMessage = crypto.aes256GcmEncrypt(zoneKey, messageText.encodeToByteArray())
    println("[MessageRepository] After encryption: ciphertext.size=${encryptedMessage.ciphertext.size}, tag.size=${encryptedMessage.tag.size}, nonce.size=${encryptedMessage.nonce.size}")
    // The tag is appended after the ciphertext, so the stored content is one blob.
    // decryptMessageContent receives that same blob along with the nonce.
    val contentBlob = encryptedMessage.ciphertext + encryptedMessage.tag
    println("[MessageRepository] Combined encryptedContent.size=${contentBlob.size}")
    return contentBlob to encryptedMessage.nonce
  }

  override suspend fun decryptMessageContent(
      encryptedContent: ByteArray,
      nonce: ByteArray,
      key: ByteArray,
  ): String {
    return crypto.decryptField(encryptedContent, nonce, key)
  }

  private suspend fun createOptimisticMessage(
      messageId: String,
      zoneId: String,
      authorId: String,
      encryptedContent: ByteArray,
      nonce: ByteArray,
  ): Message {
    val latestMessage = localDatabase.getLatestMessageByZoneId(zoneId)
    // The sequence id is a local guess: one past the newest local message in the zone. If the
    // latest is 41 the new message gets 42, and an empty zone starts at 1.
    val nextSequenceId = (latestMessage?.zoneSequenceId ?: 0L) + 1L
    val now = Clock.System.now().toEpochMilliseconds()

    // Change id 0 and the local clock mark this as not yet confirmed; the server's row later
    // replaces these values.
    return Message(
        id = messageId,
        zoneId = zoneId,
        authorId = authorId,
        encryptedContent = encryptedContent,
        nonce = nonce,
        zoneSequenceId = nextSequenceId,
        sentAt = now,
        editedAt = null,
        updatedAt = now,
        deletedAt = null,
        changeId = 0L,
    )
  }

  private suspend fun sendMessageToServer(
      messageId: String,
      zoneId: String,
      encryptedContent: ByteArray,
      nonce: ByteArray,
  ): Result<Message> {
    val result: Result<Message> =
        try {
          val json = Json { ignoreUnknownKeys = true }
          val params =
              json.encodeToJsonElement(
                  CreateMessageParams(
                      messageId,
                      zoneId,
                      encryptedContent.toHexString(),
                      nonce.toHexString(),
                  ),
              )
          // A null RPC result, or one that decodes to null, throws here. The generic catch below
          // turns that into an error, which then triggers the rollback.
          val createdMessageEntity =
              remoteDatabase.rpcSingleJsonWithObject("create_message", params.jsonObject)
                  ?.let { json.decodeFromJsonElement<MessageEntity?>(it) }
                  ?: error("Failed to create message")

          // Upserting under the same id overwrites the optimistic row with the server's fields.
          localDatabase.upsertMessage(createdMessageEntity.toLocal())
          Result.Success(createdMessageEntity.toLocal().toDomain())
        } catch (e: CancellationException) {
          // On cancellation the optimistic row is removed inside NonCancellable so the delete can
          // still finish in a cancelled coroutine. The exception is then rethrown instead of
          // becoming an error result.
          withContext(NonCancellable) { localDatabase.deleteMessage(messageId) }
          throw e
        } catch (e: Exception) {
          Result.Error(AppError.Unknown(e))
        }

    // Roll back the optimistic message when the server rejects it.
    if (result is Result.Error) {
      localDatabase.deleteMessage(messageId)
    }
    return result
  }
}
