/*
 * Drives ZoneSyncOperation with an in-memory cursor store and lambdas in place of the pull and
 * write steps, recording the positions requested, the mapped rows written and the cursors stored.
 * Each test builds a fresh operation over the same three-row delta, which spans two zones and
 * arrives out of change-id order, then checks the result type and these recorded side effects.
 */
package com.mineren.evsaren.data

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** Rows are applied in change id order and each zone's cursor moves to its highest change id, only on success. */
class ZoneSyncOperationTest {
    /**
     * Row as pulled: the zone, the change id, and the payload the mapper turns into the written
     * string.
     */
    private data class Row(val zoneId: String, val changeId: Long, val value: String)

    /**
     * Keeps zone-to-change-id entries in one plain map and ignores the table name, so every table
     * would share it.
     */
    private class RecordingCursors : ZoneChangeSyncRepository {
        val stored = mutableMapOf<String, Long>()
        /**
         * Emits one snapshot taken when collected, not later updates.
         */
        override fun observeZoneChangeSyncs(tableName: String): Flow<Map<String, Long>> = flowOf(stored.toMap())
        override suspend fun upsertZoneChangeSync(tableName: String, zoneId: String, lastSyncedChangeId: Long) {
            stored[zoneId] = lastSyncedChangeId
        }
    }

    private val cursors = RecordingCursors()
    private val written = mutableListOf<String>()
    /**
     * Stays null until pullRows runs, so a test can see whether rows were requested and with which
     * positions.
     */
    private var askedPositions: Map<String, Long>? = null

    /**
     * The defaults write every mapped row and let pre-sync succeed, so each test overrides only
     * the step it examines.
     */
    private fun operation(
        rows: List<Row>,
        upsert: suspend (String) -> Unit = { written += it },
        preSync: suspend (List<Row>) -> Result<Unit> = { Result.Success(Unit) },
    ) = ZoneSyncOperation<Row, String>(
        tableName = "notes",
        ioContext = Dispatchers.Unconfined,
        zoneChangeSyncRepository = cursors,
        pullRows = { askedPositions = it; rows },
        getZoneId = { it.zoneId },
        getChangeId = { it.changeId },
        mapper = { it.value },
        upsert = upsert,
        preSync = preSync,
    )

    /**
     * Zone a's rows come as 7 then 3, so sorting by change id must put a3 first; zone b has one
     * row at 9.
     */
    private val delta = listOf(Row("a", 7, "a7"), Row("b", 9, "b9"), Row("a", 3, "a3"))

    @Test
    fun appliesRowsInChangeIdOrderAndAdvancesEachZone() = runBlocking {
        // Zone c is asked for but gets no rows.
        val result = operation(delta).execute(mapOf("a" to 2L, "b" to 8L, "c" to 4L))

        assertIs<Result.Success<*>>(result)
        // The positions reach pullRows unchanged.
        assertEquals(mapOf("a" to 2L, "b" to 8L, "c" to 4L), askedPositions)
        assertEquals(listOf("a3", "a7", "b9"), written)
        // Zone c had no rows, so its cursor is not written.
        assertEquals(mapOf("a" to 7L, "b" to 9L), cursors.stored)
    }

    @Test
    fun failedUpsertLeavesEveryCursorInPlace() = runBlocking {
        // Throws on the second write in change-id order (a3, a7, b9), after a3 is already written.
        val result = operation(delta, upsert = { if (it == "a7") error("disk full") else written += it })
            .execute(mapOf("a" to 2L, "b" to 8L))

        assertIs<Result.Error>(result)
        assertIs<AppError.Unknown>(result.error)
        // Not even zone a moves, although its row a3 was written before the failure.
        assertTrue(cursors.stored.isEmpty())
    }

    @Test
    fun preSyncErrorSkipsTheDeltaButReportsSuccess() = runBlocking {
        val result = operation(delta, preSync = { Result.Error(AppError.Validation("users missing")) })
            .execute(mapOf("a" to 2L))

        assertIs<Result.Success<*>>(result)
        // No row is written, so the delta was skipped although rows were available.
        assertTrue(written.isEmpty())
        assertTrue(cursors.stored.isEmpty())
    }
}
