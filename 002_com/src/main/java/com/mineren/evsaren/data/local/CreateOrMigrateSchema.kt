package com.mineren.evsaren.data.local

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Brings the database behind [driver] to [schema]'s version, keeping that version in SQLite's
 * user_version: a new database (version 0) is created, an older one migrated, a current one left.
 */
suspend fun createOrMigrateSchema(driver: SqlDriver, schema: SqlSchema<QueryResult.AsyncValue<Unit>>) {
    val currentVersion = driver.executeQuery(null, "PRAGMA user_version", { cursor ->
        QueryResult.Value(if (cursor.next().value) cursor.getLong(0) ?: 0L else 0L)
    }, 0).await()
    when {
        currentVersion == 0L -> schema.create(driver).await()
        currentVersion < schema.version -> schema.migrate(driver, currentVersion, schema.version).await()
        else -> return
    }
    driver.execute(null, "PRAGMA user_version = ${schema.version}", 0).await()
}
