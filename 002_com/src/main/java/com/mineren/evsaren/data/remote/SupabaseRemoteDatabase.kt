/*
 * Wraps a Supabase client so callers can read, insert, update and call database functions using
 * table names, column lists, filter trees and JSON. Every public operation first calls
 * ensureValidSession, which waits for auth to initialize and throws AuthenticationException when
 * there is no session. Only after that does it build a PostgREST request and decode the response
 * rows as JSON. Multi-row results are wrapped in a JsonArray, while single-row variants keep the
 * first decoded row. QueryFilter trees are turned into builder filters by applyFilter, which calls
 * itself recursively.
 */
package com.mineren.evsaren.data.remote

import com.mineren.evsaren.core.error.AuthenticationException
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Supabase implementation of [RemoteDatabase].
 *
 * All methods return [JsonElement] rather than using Supabase's internal `PostgrestResult`
 * type.
 */
class SupabaseRemoteDatabase(
    private val supabase: SupabaseClient
) : RemoteDatabase {

    /**
     * Translates one QueryFilter node into builder calls, recursing into And/Or children inside
     * the nested group block. For example, Or(Eq("a", 1), Gt("b", 2)) becomes or { eq("a", 1);
     * gt("b", 2) }.
     */
    private fun applyFilter(target: PostgrestFilterBuilder, filter: QueryFilter) {
        when (filter) {
            is QueryFilter.Eq -> target.eq(filter.column, filter.value)
            is QueryFilter.Gt -> target.gt(filter.column, filter.value)
            is QueryFilter.In -> target.isIn(filter.column, filter.values)
            is QueryFilter.And -> {
                // An And or Or with no children is skipped entirely, so no empty group is added to
                // the query.
                if (filter.filters.isNotEmpty()) {
                    target.and { filter.filters.forEach { applyFilter(this, it) } }
                }
            }
            is QueryFilter.Or -> {
                if (filter.filters.isNotEmpty()) target.or { filter.filters.forEach { applyFilter(this, it) } }
            }
        }
    }

    /**
     * Ensures a Supabase session exists before a database operation.
     *
     * Waits for the auth plugin to finish initializing, then checks
     * that a current session is present.
     *
     * @param caller descriptive label for the error message.
     * @throws AuthenticationException if no session is present.
     */
    private suspend fun ensureValidSession(caller: String) {
        // Initialization is awaited first so the session check reads the settled auth state rather
        // than one still being restored.
        supabase.auth.awaitInitialization()
        if (supabase.auth.currentSessionOrNull() == null) {
            throw AuthenticationException("Auth session null in $caller")
        }
    }

    override suspend fun selectJson(
        table: String,
        columns: List<String>?,
        filter: QueryFilter?,
        orderBy: String?,
        ascending: Boolean,
        limit: Int?
    ): JsonElement {
        ensureValidSession("selectJson($table)")

        val queryBuilder = supabase.from(table)

        // A null column list selects every column; a non-null list selects only those names.
        val columnsParam = columns?.let { Columns.list(it) } ?: Columns.ALL

        // Each option is applied only when given. The ascending flag has an effect only when
        // orderBy is non-null.
        val result = queryBuilder.select(columnsParam) {
            if (filter != null) {
                filter { applyFilter(this, filter) }
            }
            if (orderBy != null) {
                order(orderBy, if (ascending) Order.ASCENDING else Order.DESCENDING)
            }
            if (limit != null) {
                limit(limit.toLong())
            }
        }.decodeList<JsonElement>()
        // Decoded rows are wrapped as one array, so no matches give an empty JsonArray rather than
        // null.
        return JsonArray(result)
    }

    override suspend fun selectSingleJson(
        table: String,
        columns: List<String>?,
        filter: QueryFilter?
    ): JsonElement? {
        ensureValidSession("selectSingleJson($table)")

        val queryBuilder = supabase.from(table)

        val columnsParam: Columns = columns?.let { Columns.list(it) } ?: Columns.ALL

        // No limit is set, so every matching row is fetched and only the first is kept. Without a
        // filter, that is the first row the server returns.
        val result = queryBuilder.select(columnsParam) {
            filter?.let { f -> filter { applyFilter(this, f) } }
        }.decodeList<JsonElement>()
        // Returns null when nothing matches.
        return result.firstOrNull()
    }

    override suspend fun insertJson(table: String, data: Map<String, Any?>): JsonElement {
        ensureValidSession("insertJson($table)")

        // select() makes the insert return the stored row. first() throws NoSuchElementException
        // if no row comes back.
        val result = supabase.from(table).insert(data) {
            select()
        }.decodeList<JsonElement>()
        return result.first()
    }

    override suspend fun insertJsonObject(table: String, data: JsonObject): JsonElement {
        ensureValidSession("insertJsonObject($table)")

        // Same flow as insertJson, but the body is already a JsonObject.
        val result = supabase.from(table).insert(data) {
            select()
        }.decodeList<JsonElement>()
        return result.first()
    }

    override suspend fun update(table: String, data: Map<String, Any?>, filters: Map<String, Any?>) {
        ensureValidSession("update($table)")
        // This check runs after the session check. An empty filter map throws
        // IllegalArgumentException, so the update never runs without a row condition.
        require(filters.isNotEmpty()) { "update($table) needs at least one filter" }

        supabase.from(table).update(data) {
            // Each entry adds its own condition. A null value is matched with an is-null test via
            // exact instead of eq.
            filters.forEach { (column, value) ->
                if (value != null) {
                    filter { eq(column, value) }
                } else {
                    filter { exact(column, null) }
                }
            }
        }
    }

    override suspend fun rpcJsonWithObject(function: String, params: JsonObject): JsonElement {
        ensureValidSession("rpcJsonWithObject($function)")

        // All returned rows are decoded and wrapped as an array, the same as rpcJson does.
        val result = supabase.postgrest
            .rpc(function, params).decodeList<JsonElement>()
        return JsonArray(result)
    }

    override suspend fun rpcVoidWithObject(function: String, params: JsonObject) {
        ensureValidSession("rpcVoidWithObject($function)")

        // The response is not decoded, so any returned value is discarded.
        supabase.postgrest
            .rpc(function, params)
    }

    override suspend fun rpcSingleJsonWithObject(function: String, params: JsonObject): JsonElement? {
        ensureValidSession("rpcSingleJsonWithObject($function)")

        val result = supabase.postgrest
            .rpc(function, params).decodeList<JsonElement>()
        // Returns the first returned row, or null when the function returns none.
        return result.firstOrNull()
    }

    override suspend fun rpcJson(function: String, params: JsonObject): JsonElement {
        ensureValidSession("rpcJson($function)")

        val result = supabase.postgrest
            .rpc(function, params).decodeList<JsonElement>()
        return JsonArray(result)
    }
}
