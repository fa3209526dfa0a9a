package com.mineren.evsaren.data.remote

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Database client interface for table queries and RPCs.
 */
interface RemoteDatabase {
    /**
     * Returns the raw JSON result. ascending defaults to true, and columns, filter, orderBy and
     * limit default to null.
     */
    suspend fun selectJson(
        table: String,
        columns: List<String>? = null,
        filter: QueryFilter? = null,
        orderBy: String? = null,
        ascending: Boolean = true,
        limit: Int? = null,
    ): JsonElement
    /**
     * Single-row counterpart of selectJson. It has no ordering or limit parameters.
     */
    suspend fun selectSingleJson(
        table: String,
        columns: List<String>? = null,
        filter: QueryFilter? = null,
    ): JsonElement?
    /**
     * Map-based insert. The values are Any?, so how each one is encoded is left to the
     * implementation.
     */
    suspend fun insertJson(
        table: String,
        data: Map<String, Any?>,
    ): JsonElement
    suspend fun insertJsonObject(
        table: String,
        data: JsonObject,
    ): JsonElement
    /**
     * Unlike the inserts, this returns nothing. filters maps column names to values, a null value
     * matching a null column, and must name at least one column.
     */
    suspend fun update(
        table: String,
        data: Map<String, Any?>,
        filters: Map<String, Any?>,
    )
    /** Calls an RPC function with a JsonObject. Returns raw JsonElement. */
    suspend fun rpcJsonWithObject(
        function: String,
        params: JsonObject,
    ): JsonElement?
    /** Calls an RPC function that is expected to return a single JSON object. */
    suspend fun rpcSingleJsonWithObject(
        function: String,
        params: JsonObject,
    ): JsonElement?
    /** Calls an RPC function with params. Returns JsonElement using JsonObject params only. */
    suspend fun rpcJson(
        function: String,
        params: JsonObject,
    ): JsonElement
    /** Calls an RPC function that returns void. */
    suspend fun rpcVoidWithObject(
        function: String,
        params: JsonObject,
    )
}
