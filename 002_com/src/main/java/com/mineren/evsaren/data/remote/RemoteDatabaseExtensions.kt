package com.mineren.evsaren.data.remote

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Typed helpers over [RemoteDatabase]: rows and RPC results are decoded from JSON into
 * @Serializable entities, and RPC params are encoded from @Serializable params classes.
 * Unknown keys are ignored, so columns the app does not read never break decoding.
 */
@PublishedApi
internal val remoteJson = Json { ignoreUnknownKeys = true }

suspend inline fun <reified T> RemoteDatabase.select(
    table: String,
    columns: List<String>? = null,
    filter: QueryFilter? = null,
    orderBy: String? = null,
    ascending: Boolean = true,
    limit: Int? = null,
): List<T> = remoteJson.decodeFromJsonElement(selectJson(table, columns, filter, orderBy, ascending, limit))

/** Inserts [entity] into [table] and returns the row the server stored. */
suspend inline fun <reified T> RemoteDatabase.insertEntity(table: String, entity: T): T =
    remoteJson.decodeFromJsonElement(insertJsonObject(table, remoteJson.encodeToJsonElement(entity).jsonObject))

/** Calls an RPC returning one row; null when the function yields no row. */
suspend inline fun <reified P, reified R> RemoteDatabase.rpcSingle(function: String, params: P): R? =
    rpcSingleJsonWithObject(function, remoteJson.encodeToJsonElement(params).jsonObject)
        ?.takeIf { it !is JsonNull }
        ?.let { remoteJson.decodeFromJsonElement<R>(it) }

/** Calls an RPC whose result is discarded. */
suspend inline fun <reified P> RemoteDatabase.rpcVoid(function: String, params: P) =
    rpcVoidWithObject(function, remoteJson.encodeToJsonElement(params).jsonObject)
