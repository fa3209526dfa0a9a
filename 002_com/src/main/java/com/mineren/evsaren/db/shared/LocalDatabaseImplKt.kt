/*
 * Extension members on LocalDatabase's class reference that return LocalDatabaseImpl's Schema and
 * build a LocalDatabaseImpl over a given driver, so callers can reach both through
 * LocalDatabase::class.
 */
package com.mineren.evsaren.db.shared

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.mineren.evsaren.db.LocalDatabase
import kotlin.reflect.KClass

internal val KClass<LocalDatabase>.schema: SqlSchema<QueryResult.AsyncValue<Unit>>
  get() = LocalDatabaseImpl.Schema

internal fun KClass<LocalDatabase>.newInstance(driver: SqlDriver): LocalDatabase =
    LocalDatabaseImpl(driver)
