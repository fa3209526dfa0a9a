package com.mineren.evsaren.core.error

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads the "error_code" field of an auth server error body, e.g. refresh_token_already_used.
 * Returns null when the body is not a JSON object or has no such string field.
 */
fun parseAuthErrorCode(body: String): String? {
    val json = runCatching { Json.parseToJsonElement(body) }.getOrNull() as? JsonObject ?: return null
    return (json["error_code"] as? JsonPrimitive)?.takeIf { it.isString }?.content
}
