package com.mineren.evsaren.core.di

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.mineren.evsaren.data.local.createOrMigrateSchema
import com.mineren.evsaren.db.LocalDatabase
import java.io.File

suspend fun createSqlDriver(): SqlDriver {
    // The database sits in a ".evsaren" folder under the user's home directory, created on
    // first run.
    val homeDir = File(System.getProperty("user.home"), ".evsaren")
    if (!homeDir.exists()) {
        homeDir.mkdirs()
    }
    val dbFile = File(homeDir, "database.db")
    val driver = JdbcSqliteDriver("jdbc:sqlite:${dbFile.absolutePath}")
    // Foreign key enforcement is switched on only after the schema is created or migrated, so
    // migration runs with SQLite's default of no enforcement.
    createOrMigrateSchema(driver, LocalDatabase.Schema)
    driver.execute(null, "PRAGMA journal_mode=WAL", 0)
    driver.execute(null, "PRAGMA foreign_keys=ON", 0)
    return driver
}
