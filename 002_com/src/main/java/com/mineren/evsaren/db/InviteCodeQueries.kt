/*
 * Stores and reads invite-code rows in one SQLite table, InviteCode, through a SqlDriver. Each
 * read is a Query object whose private inner class holds the SQL and binds the key. Each public
 * read comes in two forms: one takes a mapper over the thirteen columns, and the other passes that
 * mapper's values into the InviteCode constructor. Writes are suspend functions that run one
 * statement, await it, then notify listeners registered on the "InviteCode" table name, which is
 * the name every query class here listens on. Rows with a non-null deleted_at are hidden from
 * every read except inviteCodeExistsIncludingDeleted.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Gets driver and notifyQueries from SuspendingTransacterImpl, and every write and inner query
 * class goes through that one driver. A write's notification therefore reaches the queries that
 * registered listeners on the same driver.
 */
class InviteCodeQueries(
    driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
    /**
     * Creates the table only when it is absent, so calling it again leaves existing rows as they
     * are, and an edited column list here does not change a table that already exists. The null
     * first argument means the driver keeps no cached statement for it, and 0 means no parameters
     * are bound. The QueryResult is returned without awaiting, so the caller chooses when to await
     * it.
     */
    fun createTable(): QueryResult<Long> = driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS InviteCode (
        |  id TEXT NOT NULL PRIMARY KEY,
        |  zone_id TEXT NOT NULL,
        |  encrypted_code BLOB NOT NULL,
        |  encrypted_code_nonce BLOB NOT NULL,
        |  encrypted_prev_code BLOB,
        |  encrypted_prev_code_nonce BLOB,
        |  code_hash TEXT NOT NULL,
        |  prev_code_hash TEXT,
        |  expires_at INTEGER NOT NULL,
        |  created_at INTEGER NOT NULL,
        |  updated_at INTEGER NOT NULL,
        |  deleted_at INTEGER,
        |  change_id INTEGER NOT NULL
        |)
        """.trimMargin(), 0)

    /**
     * True only for a row with this id whose deleted_at is NULL, so a soft-deleted id reports
     * false here while inviteCodeExistsIncludingDeleted reports true. SELECT EXISTS always yields
     * exactly one row holding 0 or 1, which is why the non-null assertion on column 0 holds.
     */
    fun inviteCodeExists(id: String): Query<Boolean> = InviteCodeExistsQuery(id) { cursor ->
        cursor.getBoolean(0)!!
    }

    /**
     * insertInviteCode ignores a clashing id even when that row is soft-deleted, so this check,
     * not inviteCodeExists, tells whether an insert with this id can take effect.
     */
    fun inviteCodeExistsIncludingDeleted(id: String): Query<Boolean> = InviteCodeExistsIncludingDeletedQuery(id) { cursor ->
        cursor.getBoolean(0)!!
    }

    /**
     * Reads the visible row with this id and hands its columns to mapper by position 0 to 12,
     * matching the SELECT list order in ObserveInviteCodeQuery. Columns 4, 5, 7 and 11 are the
     * nullable ones and are passed without assertion; the rest use !!, which relies on their NOT
     * NULL constraints. The SQL has no LIMIT 1, but id is the primary key, so at most one row
     * matches.
     */
    fun <T : Any> observeInviteCode(id: String, mapper: (
        id: String,
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
    ) -> T): Query<T> = ObserveInviteCodeQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getBytes(2)!!,
            cursor.getBytes(3)!!,
            cursor.getBytes(4),
            cursor.getBytes(5),
            cursor.getString(6)!!,
            cursor.getString(7),
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11),
            cursor.getLong(12)!!
        )
    }

    /**
     * The lambda parameter is named id_ so it does not shadow the method's id argument; values go
     * to InviteCode in table column order.
     */
    fun observeInviteCode(id: String): Query<InviteCode> = observeInviteCode(id) { id_, zone_id, encrypted_code, encrypted_code_nonce, encrypted_prev_code, encrypted_prev_code_nonce, code_hash, prev_code_hash, expires_at, created_at, updated_at, deleted_at, change_id ->
        InviteCode(
            id_,
            zone_id,
            encrypted_code,
            encrypted_code_nonce,
            encrypted_prev_code,
            encrypted_prev_code_nonce,
            code_hash,
            prev_code_hash,
            expires_at,
            created_at,
            updated_at,
            deleted_at,
            change_id
        )
    }

    /**
     * Reads a visible row for a zone. zone_id is not declared unique, so several rows can match;
     * LIMIT 1 keeps one, and with no ORDER BY the SQL does not fix which one is returned. Column
     * positions follow the same 0 to 12 layout as observeInviteCode.
     */
    fun <T : Any> observeInviteCodeByZoneId(zone_id: String, mapper: (
        id: String,
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
    ) -> T): Query<T> = ObserveInviteCodeByZoneIdQuery(zone_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getBytes(2)!!,
            cursor.getBytes(3)!!,
            cursor.getBytes(4),
            cursor.getBytes(5),
            cursor.getString(6)!!,
            cursor.getString(7),
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11),
            cursor.getLong(12)!!
        )
    }

    /**
     * zone_id_ keeps the lambda parameter from shadowing the zone_id argument.
     */
    fun observeInviteCodeByZoneId(zone_id: String): Query<InviteCode> = observeInviteCodeByZoneId(zone_id) { id, zone_id_, encrypted_code, encrypted_code_nonce, encrypted_prev_code, encrypted_prev_code_nonce, code_hash, prev_code_hash, expires_at, created_at, updated_at, deleted_at, change_id ->
        InviteCode(
            id,
            zone_id_,
            encrypted_code,
            encrypted_code_nonce,
            encrypted_prev_code,
            encrypted_prev_code_nonce,
            code_hash,
            prev_code_hash,
            expires_at,
            created_at,
            updated_at,
            deleted_at,
            change_id
        )
    }

    /**
     * Runs the same SQL as observeInviteCode plus LIMIT 1. The two differ only in that clause, the
     * toString label and the statement identifier, so they behave alike whether observed or
     * executed.
     */
    fun <T : Any> getInviteCode(id: String, mapper: (
        id: String,
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
    ) -> T): Query<T> = GetInviteCodeQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getBytes(2)!!,
            cursor.getBytes(3)!!,
            cursor.getBytes(4),
            cursor.getBytes(5),
            cursor.getString(6)!!,
            cursor.getString(7),
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11),
            cursor.getLong(12)!!
        )
    }

    fun getInviteCode(id: String): Query<InviteCode> = getInviteCode(id) { id_, zone_id, encrypted_code, encrypted_code_nonce, encrypted_prev_code, encrypted_prev_code_nonce, code_hash, prev_code_hash, expires_at, created_at, updated_at, deleted_at, change_id ->
        InviteCode(
            id_,
            zone_id,
            encrypted_code,
            encrypted_code_nonce,
            encrypted_prev_code,
            encrypted_prev_code_nonce,
            code_hash,
            prev_code_hash,
            expires_at,
            created_at,
            updated_at,
            deleted_at,
            change_id
        )
    }

    /**
     * Runs the same SQL as observeInviteCodeByZoneId. Soft-deleted rows of the zone are skipped,
     * so a zone whose only rows are soft-deleted yields no result.
     */
    fun <T : Any> getInviteCodeByZoneId(zone_id: String, mapper: (
        id: String,
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
    ) -> T): Query<T> = GetInviteCodeByZoneIdQuery(zone_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getBytes(2)!!,
            cursor.getBytes(3)!!,
            cursor.getBytes(4),
            cursor.getBytes(5),
            cursor.getString(6)!!,
            cursor.getString(7),
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11),
            cursor.getLong(12)!!
        )
    }

    fun getInviteCodeByZoneId(zone_id: String): Query<InviteCode> = getInviteCodeByZoneId(zone_id) { id, zone_id_, encrypted_code, encrypted_code_nonce, encrypted_prev_code, encrypted_prev_code_nonce, code_hash, prev_code_hash, expires_at, created_at, updated_at, deleted_at, change_id ->
        InviteCode(
            id,
            zone_id_,
            encrypted_code,
            encrypted_code_nonce,
            encrypted_prev_code,
            encrypted_prev_code_nonce,
            code_hash,
            prev_code_hash,
            expires_at,
            created_at,
            updated_at,
            deleted_at,
            change_id
        )
    }

    /**
     * Binds the parameters in the same order as the column list, positions 0 to 12. Because of
     * INSERT OR IGNORE, an id that already exists, soft-deleted or not, leaves the stored row
     * untouched and raises no error.
     */
    suspend fun insertInviteCode(
        id: String,
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
    ): Long {
        // The awaited result is the driver's count of changed rows: 1 for a new id and 0 when the
        // id was already present and the insert was ignored.
        val result = driver.execute(-1793301915, """
        |INSERT OR IGNORE INTO InviteCode (id, zone_id, encrypted_code, encrypted_code_nonce, encrypted_prev_code, encrypted_prev_code_nonce, code_hash, prev_code_hash, expires_at, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
            bindString(0, id)
            bindString(1, zone_id)
            bindBytes(2, encrypted_code)
            bindBytes(3, encrypted_code_nonce)
            // A null value here, and in the nullable bindString and bindLong calls below, binds
            // SQL NULL. That is how a missing previous code, previous hash or deleted_at is
            // stored.
            bindBytes(4, encrypted_prev_code)
            bindBytes(5, encrypted_prev_code_nonce)
            bindString(6, code_hash)
            bindString(7, prev_code_hash)
            bindLong(8, expires_at)
            bindLong(9, created_at)
            bindLong(10, updated_at)
            bindLong(11, deleted_at)
            bindLong(12, change_id)
        }.await()
        // Runs only after await, so listeners re-query once the row is written. The notification
        // is sent even when the insert was ignored, so observers may re-run and see unchanged
        // data. Inside a transaction, SuspendingTransacterImpl holds the notification until
        // commit.
        notifyQueries(-1793301915) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Overwrites every column of the row with this id, including created_at and deleted_at, so
     * callers must pass the current values of fields they do not mean to change. Passing null for
     * deleted_at also makes a soft-deleted row visible again. id comes last because its
     * placeholder follows the twelve SET placeholders.
     */
    suspend fun updateInviteCode(
        zone_id: String,
        encrypted_code: ByteArray,
        encrypted_code_nonce: ByteArray,
        encrypted_prev_code: ByteArray?,
        encrypted_prev_code_nonce: ByteArray?,
        code_hash: String,
        prev_code_hash: String?,
        expires_at: Long,
        created_at: Long,
        updated_at: Long,
        deleted_at: Long?,
        change_id: Long,
        id: String,
    ): Long {
        // Returns 1 when the id matches and 0 when it does not; an unknown id adds no row.
        val result = driver.execute(1000047733, """
        |UPDATE InviteCode
        |SET zone_id = ?,
        |    encrypted_code = ?,
        |    encrypted_code_nonce = ?,
        |    encrypted_prev_code = ?,
        |    encrypted_prev_code_nonce = ?,
        |    code_hash = ?,
        |    prev_code_hash = ?,
        |    expires_at = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 13) {
            bindString(0, zone_id)
            bindBytes(1, encrypted_code)
            bindBytes(2, encrypted_code_nonce)
            bindBytes(3, encrypted_prev_code)
            bindBytes(4, encrypted_prev_code_nonce)
            bindString(5, code_hash)
            bindString(6, prev_code_hash)
            bindLong(7, expires_at)
            bindLong(8, created_at)
            bindLong(9, updated_at)
            bindLong(10, deleted_at)
            bindLong(11, change_id)
            // Positions 0 to 11 are the SET columns in order, and position 12 is the WHERE
            // placeholder. Binding id anywhere else would put values into the wrong columns.
            bindString(12, id)
        }.await()
        notifyQueries(1000047733) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Hides a row by setting deleted_at without removing it, and every read except
     * inviteCodeExistsIncludingDeleted then skips it. Passing null clears the mark:
     * softDeleteInviteCode(1700, "a") hides row "a", and softDeleteInviteCode(null, "a") lets
     * getInviteCode("a") return it again. updated_at and change_id are left unchanged.
     */
    suspend fun softDeleteInviteCode(deleted_at: Long?, id: String): Long {
        val result = driver.execute(-1210501087, """
        |UPDATE InviteCode
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
            bindLong(0, deleted_at)
            bindString(1, id)
        }.await()
        notifyQueries(-1210501087) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Removes the row outright, whether or not it is soft-deleted, and returns 1 when the id
     * existed and 0 otherwise.
     */
    suspend fun deleteInviteCode(id: String): Long {
        val result = driver.execute(762879703, """
        |DELETE FROM InviteCode
        |WHERE id = ?
        """.trimMargin(), 1) {
            bindString(0, id)
        }.await()
        notifyQueries(762879703) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Removes every row of the zone, visible and soft-deleted alike, and returns how many went; a
     * zone with three rows returns 3.
     */
    suspend fun deleteInviteCodesByZoneId(zone_id: String): Long {
        val result = driver.execute(-91721286, """
        |DELETE FROM InviteCode
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
            bindString(0, zone_id)
        }.await()
        notifyQueries(-91721286) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Empties the table but keeps its definition, so createTable is not needed again afterwards.
     * The statement binds nothing, hence the parameter count 0 and no binder block.
     */
    suspend fun deleteAllInviteCodes(): Long {
        val result = driver.execute(756838397, """DELETE FROM InviteCode""", 0).await()
        notifyQueries(756838397) { emit ->
            emit("InviteCode")
        }
        return result
    }

    /**
     * Holds the id and subscribes listeners to the "InviteCode" table name rather than to a row.
     * Any write through this class therefore re-runs the query, not only writes to this id.
     */
    private inner class InviteCodeExistsQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        /**
         * Binds id at position 0, the only placeholder. The mapper from inviteCodeExists then
         * reads column 0 of the single EXISTS row.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1262113080, """SELECT EXISTS(SELECT 1 FROM InviteCode WHERE id = ? AND deleted_at IS NULL)""", mapper, 1) {
            bindString(0, id)
        }

        /**
         * Only returns a label; execute does not use it.
         */
        override fun toString(): String = "InviteCode.sq:inviteCodeExists"
    }

    /**
     * Works like InviteCodeExistsQuery without the deleted_at filter, so soft-deleted rows count
     * as present.
     */
    private inner class InviteCodeExistsIncludingDeletedQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(194254812, """SELECT EXISTS(SELECT 1 FROM InviteCode WHERE id = ?)""", mapper, 1) {
            bindString(0, id)
        }

        override fun toString(): String = "InviteCode.sq:inviteCodeExistsIncludingDeleted"
    }

    /**
     * Holds an id and runs the full thirteen-column SELECT of visible rows, re-run by listeners on
     * any write to the table.
     */
    private inner class ObserveInviteCodeQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        /**
         * The SELECT's column order is what the mappers index into, so adding or reordering
         * columns here means changing every cursor index in the mapper overloads.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-483822756, """
        |SELECT InviteCode.id, InviteCode.zone_id, InviteCode.encrypted_code, InviteCode.encrypted_code_nonce, InviteCode.encrypted_prev_code, InviteCode.encrypted_prev_code_nonce, InviteCode.code_hash, InviteCode.prev_code_hash, InviteCode.expires_at, InviteCode.created_at, InviteCode.updated_at, InviteCode.deleted_at, InviteCode.change_id FROM InviteCode
        |WHERE id = ? AND deleted_at IS NULL
        """.trimMargin(), mapper, 1) {
            bindString(0, id)
        }

        override fun toString(): String = "InviteCode.sq:observeInviteCode"
    }

    /**
     * Works like ObserveInviteCodeQuery but is keyed by zone_id, and its SQL adds LIMIT 1 because
     * a zone may hold several rows.
     */
    private inner class ObserveInviteCodeByZoneIdQuery<out T : Any>(
        val zone_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(425838746, """
        |SELECT InviteCode.id, InviteCode.zone_id, InviteCode.encrypted_code, InviteCode.encrypted_code_nonce, InviteCode.encrypted_prev_code, InviteCode.encrypted_prev_code_nonce, InviteCode.code_hash, InviteCode.prev_code_hash, InviteCode.expires_at, InviteCode.created_at, InviteCode.updated_at, InviteCode.deleted_at, InviteCode.change_id FROM InviteCode
        |WHERE zone_id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
            bindString(0, zone_id)
        }

        override fun toString(): String = "InviteCode.sq:observeInviteCodeByZoneId"
    }

    /**
     * Works like ObserveInviteCodeQuery except for LIMIT 1, which cannot change the result while
     * id is the primary key.
     */
    private inner class GetInviteCodeQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1049164266, """
        |SELECT InviteCode.id, InviteCode.zone_id, InviteCode.encrypted_code, InviteCode.encrypted_code_nonce, InviteCode.encrypted_prev_code, InviteCode.encrypted_prev_code_nonce, InviteCode.code_hash, InviteCode.prev_code_hash, InviteCode.expires_at, InviteCode.created_at, InviteCode.updated_at, InviteCode.deleted_at, InviteCode.change_id FROM InviteCode
        |WHERE id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
            bindString(0, id)
        }

        override fun toString(): String = "InviteCode.sq:getInviteCode"
    }

    /**
     * Keyed by zone_id with the same listener wiring as the other queries, so a write to any
     * invite code re-runs it.
     */
    private inner class GetInviteCodeByZoneIdQuery<out T : Any>(
        val zone_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("InviteCode", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("InviteCode", listener = listener)
        }

        /**
         * Filters out soft-deleted rows before LIMIT 1 applies, so a visible row is returned even
         * when soft-deleted rows of the same zone exist.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(464912724, """
        |SELECT InviteCode.id, InviteCode.zone_id, InviteCode.encrypted_code, InviteCode.encrypted_code_nonce, InviteCode.encrypted_prev_code, InviteCode.encrypted_prev_code_nonce, InviteCode.code_hash, InviteCode.prev_code_hash, InviteCode.expires_at, InviteCode.created_at, InviteCode.updated_at, InviteCode.deleted_at, InviteCode.change_id FROM InviteCode
        |WHERE zone_id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
            bindString(0, zone_id)
        }

        override fun toString(): String = "InviteCode.sq:getInviteCodeByZoneId"
    }
}
