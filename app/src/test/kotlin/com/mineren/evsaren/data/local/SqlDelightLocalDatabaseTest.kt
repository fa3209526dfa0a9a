/*
 * Each test gets a new in-memory SQLite driver, creates the schema with createOrMigrateSchema, and
 * wraps the generated database in SqlDelightLocalDatabase on the IO dispatcher; the driver is
 * closed after each test. Two raw-query helpers read user_version and the table and view names
 * straight from SQLite, so schema checks bypass the repository. The entity builders feed one
 * sequence number into several positional fields, one of them offset by 1000, so a higher seq
 * yields larger values in all of them.
 */
package com.mineren.evsaren.data.local

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The local database on a real in-memory SQLite: schema creation and migration, an upsert then
 * observe round trip per kind of synced row, soft delete, block filtering and change-id bookkeeping.
 */
class SqlDelightLocalDatabaseTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with its own empty in-memory
     * database.
     */
    private val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
    /**
     * The schema step runs synchronously during construction, so every test starts with the
     * current schema in place.
     */
    private val db: SqlDelightLocalDatabase = runBlocking {
        createOrMigrateSchema(driver, DbLocalDatabase.Schema)
        SqlDelightLocalDatabase(DbLocalDatabase(driver), Dispatchers.IO)
    }

    /**
     * Closing the driver discards the in-memory database.
     */
    @After
    fun tearDown() = driver.close()

    private fun userVersion(): Long =
        driver.executeQuery(null, "PRAGMA user_version", { c -> QueryResult.Value(c.next().value.let { c.getLong(0)!! }) }, 0).value

    /**
     * Includes views as well as tables, so each name checked below may be either.
     */
    private fun tableNames(): Set<String> =
        driver.executeQuery(null, "SELECT name FROM sqlite_master WHERE type IN ('table', 'view')", { c ->
            val names = mutableSetOf<String>()
            while (c.next().value) names += c.getString(0)!!
            QueryResult.Value(names)
        }, 0).value

    /**
     * Used for every encrypted column and nonce in this file; no test here decrypts them.
     */
    private val bytes = byteArrayOf(1, 2, 3)

    /**
     * Candies are always in zone z1 and belong to u1 unless a test overrides it.
     */
    private fun candy(id: String, seq: Long, userId: String = "u1") =
        LocalCandy(id, userId, "z1", "2026-01-01", "path/$id", seq, 1000 + seq, 1, 1, null, seq)

    /**
     * Notes default to author u2, the user the timeline test later blocks.
     */
    private fun note(id: String, seq: Long, authorId: String = "u2") =
        LocalNote(id, "z1", authorId, "2026-01-01", bytes, bytes, seq, 1000 + seq, 1, 1, null, seq)

    /**
     * checkedInAt defaults to 1000 + seq but can be given directly for the cooldown arithmetic.
     */
    private fun checkIn(id: String, seq: Long, userId: String = "u3", checkedInAt: Long = 1000 + seq) =
        LocalPoiCheckIn(id, "z1", "p1", userId, seq, checkedInAt, 1, 1, null, null, seq)

    @Test
    fun schemaIsCreatedOnceAndMigrationAddsMissingTables() = runBlocking {
        // A fresh database is stamped with the current schema version.
        assertEquals(DbLocalDatabase.Schema.version, userVersion())
        assertTrue(tableNames().containsAll(listOf("Zone", "Candy", "Note", "PoiCheckIn", "Comment", "TimelineItemCounts",
            "PointOfInterest", "Event", "EventAttendee", "UserZoneSettings", "BlockedUser", "ChangeSync",
            "ZoneChangeSync", "ZoneKeyRequestIgnore", "TimelineEntry")))

        // An older database: the last step's table is missing and user_version says 23.
        driver.execute(null, "DROP TABLE ZoneKeyRequestIgnore", 0)
        driver.execute(null, "PRAGMA user_version = 23", 0)
        // The second call must recreate the dropped table and stamp the version again, without
        // failing on the tables that still exist.
        createOrMigrateSchema(driver, DbLocalDatabase.Schema)
        assertTrue("ZoneKeyRequestIgnore" in tableNames())
        assertEquals(DbLocalDatabase.Schema.version, userVersion())
    }

    @Test
    fun zoneRoundTripAndSoftDeleteHidesIt() = runBlocking {
        // The last positional field is the change id that the copy below bumps from 7 to 8.
        val zone = LocalZone("z1", "Home", "u1", "desc", 1, 2, null, 7)
        db.upsertZone(zone)
        // Data-class equality checks that every column survives the round trip.
        assertEquals(zone, db.observeZone("z1").first())

        // An upsert on an existing id updates that row in place.
        db.upsertZone(zone.copy(name = "Renamed", changeId = 8))
        assertEquals("Renamed", db.observeZone("z1").first()?.name)

        // Soft delete hides the zone from observers but keeps the row, which the lookup that
        // includes deleted rows still finds.
        db.softDeleteZone("z1", deletedAt = 3)
        assertNull(db.observeZone("z1").first())
        assertTrue(db.zoneExistsIncludingDeleted("z1"))
    }

    @Test
    fun timelineListsCandiesNotesAndCheckInsNewestFirstAndLeavesOutBlockedAuthors() = runBlocking {
        db.upsertCandy(candy("c1", seq = 1))
        db.upsertNote(note("n1", seq = 2))
        db.upsertPoiCheckIn(checkIn("k1", seq = 3))
        // The status is in the same zone but stays out of the timeline, which lists only candies,
        // notes and check-ins.
        db.upsertStatus(LocalStatus("s1", "z1", "u1", bytes, bytes, 1, 4, 1, 1, null, 1))

        // The expected order k1, n1, c1 follows the descending seq of the three rows (3, 2, 1).
        val entries = db.observeLatestTimelineEntries("z1", blockerUserId = "me", limit = 10).first()
        assertEquals(listOf("k1" to "CHECK_IN", "n1" to "NOTE", "c1" to "CANDY"), entries.map { it.id to it.itemType })
        // A limit of 1 keeps only the newest entry.
        assertEquals(listOf("k1"), db.observeLatestTimelineEntries("z1", "me", limit = 1).first().map { it.id })
        assertEquals("u2", db.observeTimelineEntryById("n1", "me").first()?.authorId)
        assertEquals(listOf("s1"), db.observeStatusesByZoneId("z1").first().map { it.id })

        // me blocks u2, the note's author, and the note then drops out of both the list and the
        // by-id lookup for that blocker.
        db.upsertBlockedUser(LocalBlockedUser("b1", "me", "u2", 1, 1, null))
        assertEquals(listOf("k1", "c1"), db.observeLatestTimelineEntries("z1", "me", 10).first().map { it.id })
        assertNull(db.observeTimelineEntryById("n1", "me").first())
        assertEquals(listOf("u2"), db.observeBlockedUserIds("me").first())

        // Soft-deleting the block brings back all three entries, so a deleted block row no longer
        // filters.
        db.softDeleteBlockedUserByPair("me", "u2", deletedAt = 5, updatedAt = 5)
        assertEquals(3, db.observeLatestTimelineEntries("z1", "me", 10).first().size)
    }

    @Test
    fun checkInsTrackActivityCooldownAndLatestPerUser() = runBlocking {
        // All at place p1: u1 checks in at 100 and 200, u2 at 150.
        db.upsertPoiCheckIns(listOf(checkIn("k1", 1, "u1", checkedInAt = 100), checkIn("k2", 2, "u1", checkedInAt = 200),
            checkIn("k3", 3, "u2", checkedInAt = 150)))
        // Latest per user: k2 for u1, since 200 beats 100, and k3 for u2.
        assertEquals(setOf("k2", "k3"), db.observeLatestPoiCheckInPerUserByZoneId("z1", "me").first().map { it.id }.toSet())
        // u1's newest check-in is at 200, so a threshold of 200 counts as on cooldown and 201 does
        // not; the comparison includes the boundary.
        assertTrue(db.isPoiOnCooldownForUser("p1", "u1", cooldownThresholdMs = 200))
        assertFalse(db.isPoiOnCooldownForUser("p1", "u1", cooldownThresholdMs = 201))

        // Exiting both of u1's check-ins leaves u1 with no active one at p1, while u2's k3 stays
        // active.
        db.markCheckInExited("k1", exitedAt = 300)
        db.markCheckInExited("k2", exitedAt = 300)
        assertFalse(db.hasActiveCheckInForUserAtPoi("p1", "u1"))
        assertEquals(listOf("k3"), db.getActiveCheckInsByUserInZone("u2", "z1").map { it.id })
    }

    @Test
    fun commentsAndTheirCountsRoundTrip() = runBlocking {
        db.upsertComment(LocalComment("m1", "z1", "c1", "u1", bytes, bytes, 1, 10, 10, null, 1))
        db.upsertComment(LocalComment("m2", "z1", "c1", "u2", bytes, bytes, 2, 11, 11, null, 2))
        // The count is recomputed explicitly after the upserts; the test does not rely on the
        // upserts updating it.
        db.recalculateCommentCount("c1", "z1")

        // Comments come back oldest first.
        assertEquals(listOf("m1", "m2"), db.observeCommentsByTimelineItemId("c1", "me").first().map { it.id })
        // An item with no comments is absent from the map rather than mapped to zero.
        assertEquals(mapOf("c1" to 2), db.observeCommentCountsByItemIds(listOf("c1", "other")).first())
    }

    @Test
    fun placesEventsAndAttendeesRoundTrip() = runBlocking {
        db.upsertPointOfInterest(LocalPointOfInterest("p1", "z1", "u1", bytes, null, bytes, bytes, bytes, null, bytes, bytes,
            "cafe", 1, 1, 1, null, 1))
        // Category is plain text, so it can be compared without decryption.
        assertEquals(listOf("cafe"), db.observePointsOfInterestByZoneId("z1").first().map { it.category })

        db.upsertEvent(LocalEvent("e1", "z1", "u1", "p1", bytes, bytes, null, null, null, null, null, null, 5, null, 3, null,
            null, "proposed", null, null, null, 1, 1, 1, null, 1))
        // Reading the event back and upserting a changed copy replaces the stored status.
        db.upsertEvent(db.getEvent("e1")!!.copy(status = "confirmed"))
        assertEquals(listOf("confirmed"), db.observeEventsByZoneId("z1").first().map { it.status })

        db.upsertEventAttendee(LocalEventAttendee("a1", "e1", "z1", "u2", "going", 2, 1, 1, 1, null, 1))
        assertEquals("a1", db.getActiveEventAttendeeForUser("e1", "u2")?.id)
        db.softDeleteEventAttendee("a1", deletedAt = 3)
        // After the soft delete, the attendee no longer appears in the event's list.
        assertEquals(emptyList(), db.observeEventAttendeesByEventId("e1").first())
    }

    @Test
    fun zoneSettingsKeepTheEventNotificationFlags() = runBlocking {
        // Every flag is set by name, with mixed values, so a swapped or dropped column in the
        // mapping would break the equality below.
        val settings = LocalUserZoneSettings(
            id = "s1", userId = "u1", zoneId = "z1", userColor = 3, geofencingEnabled = true, locationEnabled = true,
            backgroundLocationEnabled = false, shareFullLocation = true, shareCheckins = true, enableAutoCheckins = false,
            notificationsEnabled = true, candyNotificationsEnabled = true, noteNotificationsEnabled = false,
            eventsNotificationsEnabled = false, eventInvitesNotificationsEnabled = true, eventActivityNotificationsEnabled = false,
            colorHintDismissed = true, locationHintDismissed = false, inviteHintDismissed = false,
            notificationsHintDismissed = true, displayName = "Ann", createdAt = 1, updatedAt = 2, deletedAt = null, changeId = 4,
        )
        db.upsertUserZoneSettings(settings)
        assertEquals(settings, db.observeUserZoneSettingsByUserAndZone("u1", "z1").first())
    }

    @Test
    fun changeIdBookkeepingStartsAtZeroAndKeepsOneValuePerKey() = runBlocking {
        // With no row stored, the getter returns 0 rather than null.
        assertEquals(0L, db.getLastSyncedChangeId("u1", "candies"))
        db.upsertChangeSync("u1", "candies", 42)
        // A second upsert for the same user and table overwrites 42; u2's entry below is a
        // separate key.
        db.upsertChangeSync("u1", "candies", 43)
        db.upsertChangeSync("u2", "candies", 7)
        assertEquals(43L, db.getLastSyncedChangeId("u1", "candies"))
        assertEquals(43L, db.observeLastSyncedChangeId("u1", "candies").first())
        // Only u1's entries come back, keyed by table name.
        assertEquals(mapOf("candies" to 43L), db.getAllChangeSyncs("u1"))

        // Zone cursors default to 0 as well.
        assertEquals(0L, db.getZoneChangeSync("u1", "notes", "z1"))
        db.upsertZoneChangeSync("u1", "notes", "z1", 5)
        db.upsertZoneChangeSync("u1", "notes", "z2", 9)
        db.upsertZoneChangeSync("u1", "notes", "z1", 6)
        // z1 keeps only its latest value, 6, and z2 is tracked independently.
        assertEquals(mapOf("z1" to 6L, "z2" to 9L), db.observeZoneChangeSyncs("u1", "notes").first())

        // Clearing u1's bookkeeping leaves u2's entries untouched.
        db.deleteAllChangeSyncs("u1")
        assertEquals(0L, db.getLastSyncedChangeId("u1", "candies"))
        assertEquals(7L, db.getLastSyncedChangeId("u2", "candies"))
    }
}
