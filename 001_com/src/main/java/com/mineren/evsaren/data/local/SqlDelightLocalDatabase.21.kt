package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.coroutines.toFlow
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.Candy
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Suspend calls switch to ioContext for database work. Observe functions return cold flows that
 * re-run their query on ioContext after each change notification.
 */
class SqlDelightLocalDatabase(
  val database: com.mineren.evsaren.db.LocalDatabase,
  private val ioContext: CoroutineContext,
) : LocalDatabase {
  // Comment operations
  override suspend fun upsertComment(comment: LocalComment): Unit =
    withContext(ioContext) {
      // Check if comment exists (including soft-deleted).
      val exists = database.commentQueries.commentExistsIncludingDeleted(comment.id).awaitAsOne()

      // A soft-deleted row still counts as existing, so it takes the update path and its
      // deleted_at is replaced by the incoming value. A null deletedAt therefore revives the row.
      if (!exists) {
        // Insert new comment
        database.commentQueries.insertComment(
          id = comment.id,
          zone_id = comment.zoneId,
          timeline_item_id = comment.timelineItemId,
          author_id = comment.authorId,
          encrypted_content = comment.encryptedContent,
          nonce = comment.nonce,
          zone_sequence_id = comment.zoneSequenceId,
          sent_at = comment.sentAt,
          updated_at = comment.updatedAt,
          deleted_at = comment.deletedAt,
          change_id = comment.changeId,
          hidden_by_user_id = comment.hiddenByUserId,
        )
      } else {
        // Update existing comment
        database.commentQueries.updateCommentComplete(
          zone_id = comment.zoneId,
          timeline_item_id = comment.timelineItemId,
          author_id = comment.authorId,
          encrypted_content = comment.encryptedContent,
          nonce = comment.nonce,
          zone_sequence_id = comment.zoneSequenceId,
          sent_at = comment.sentAt,
          updated_at = comment.updatedAt,
          deleted_at = comment.deletedAt,
          change_id = comment.changeId,
          hidden_by_user_id = comment.hiddenByUserId,
          id = comment.id,
        )
      }
    }

  /**
   * Runs on ioContext like every other write in this class.
   */
  override suspend fun deleteComment(id: String): Unit =
    withContext(ioContext) {
      database.commentQueries.deleteComment(id)
    }

  override suspend fun getCommentById(id: String): LocalComment? = withContext(ioContext) {
    // Retrieves a single comment by id directly from the local database.
    database.commentQueries
      .selectCommentById(id)
      .awaitAsOneOrNull()
      ?.toLocal()
  }

  /**
   * The three arguments must follow the query's placeholder order: timeline item id, zone id, then
   * timeline item id again. Reordering them would bind the ids to the wrong placeholders.
   */
  override suspend fun recalculateCommentCount(
    timelineItemId: String,
    zoneId: String,
  ): Unit = withContext(ioContext) {
    // The query binds the timeline item id twice.
    database.timelineItemCountsQueries.recalculateCommentCount(
      timelineItemId,
      zoneId,
      timelineItemId,
    )
  }

  // Candy operations
  override fun observeCandiesByZoneId(zoneId: String): kotlinx.coroutines.flow.Flow<List<LocalCandy>> =
    database.candyQueries
      .selectCandiesByZoneId(zoneId)
      .toFlow()
      .mapToList(ioContext)
      .map { list ->
        list.map { it.toLocal() }
      }
      .distinctUntilChanged()

  /**
   * Emits null while no row matches the id. distinctUntilChanged drops notifications whose mapped
   * result equals the previous emission.
   */
  override fun observeCandyById(id: String): kotlinx.coroutines.flow.Flow<LocalCandy?> =
    database.candyQueries
      .selectCandyById(id)
      .toFlow()
      .mapToOneOrNull(ioContext)
      .map { it?.toLocal() }
      .distinctUntilChanged()

  /**
   * Emits null when the user has no candy. Otherwise it emits the row chosen by
   * selectLatestCandyByUserId.
   */
  override fun observeLatestCandyByUserId(userId: String): kotlinx.coroutines.flow.Flow<LocalCandy?> =
    database.candyQueries
      .selectLatestCandyByUserId(userId)
      .toFlow()
      .mapToOneOrNull(ioContext)
      .map { it?.toLocal() }
      .distinctUntilChanged()

  /**
   * mapToOne expects the query to return exactly one row on every run. Repeated equal booleans are
   * suppressed.
   */
  override fun observeUserHasAnyCandyInZone(
    userId: String,
    zoneId: String,
  ): kotlinx.coroutines.flow.Flow<Boolean> =
    database.candyQueries
      .userHasAnyCandyInZone(userId, zoneId)
      .toFlow()
      .mapToOne(ioContext)
      .distinctUntilChanged()

  /**
   * Insert or full overwrite keyed on candy.id.
   */
  override suspend fun upsertCandy(candy: LocalCandy): Unit =
    withContext(ioContext) {
      // Check if the candy exists (including soft-deleted).
      val exists = database.candyQueries.candyExistsIncludingDeleted(candy.id).awaitAsOne()

      // Same flow as upsertComment. A soft-deleted candy is updated in place, and null fields in
      // the incoming entity replace stored values.
      if (!exists) {
        // Insert new candy
        database.candyQueries.insertCandy(
          id = candy.id,
          user_id = candy.userId,
          zone_id = candy.zoneId,
          candy_date = candy.candyDate,
          storage_path = candy.storagePath,
          zone_sequence_id = candy.zoneSequenceId,
          submitted_at = candy.submittedAt,
          created_at = candy.createdAt,
          updated_at = candy.updatedAt,
          deleted_at = candy.deletedAt,
          change_id = candy.changeId,
          encrypted_content_key = candy.encryptedContentKey,
          content_key_nonce = candy.contentKeyNonce,
          content_nonce = candy.contentNonce,
          hidden_by_user_id = candy.hiddenByUserId,
        )
      } else {
        // Update existing candy
        database.candyQueries.updateCandyComplete(
          user_id = candy.userId,
          zone_id = candy.zoneId,
          candy_date = candy.candyDate,
          storage_path = candy.storagePath,
          zone_sequence_id = candy.zoneSequenceId,
          submitted_at = candy.submittedAt,
          created_at = candy.createdAt,
          updated_at = candy.updatedAt,
          deleted_at = candy.deletedAt,
          change_id = candy.changeId,
          encrypted_content_key = candy.encryptedContentKey,
          content_key_nonce = candy.contentKeyNonce,
          content_nonce = candy.contentNonce,
          hidden_by_user_id = candy.hiddenByUserId,
          id = candy.id,
        )
      }
    }

}

// Maps a database candy row to its local entity.
private fun Candy.toLocal(): LocalCandy =
  LocalCandy(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    candyDate = candy_date,
    storagePath = storage_path,
    zoneSequenceId = zone_sequence_id,
    submittedAt = submitted_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    encryptedContentKey = encrypted_content_key,
    contentKeyNonce = content_key_nonce,
    contentNonce = content_nonce,
    hiddenByUserId = hidden_by_user_id,
  )
