package com.mineren.evsaren.core.network

import com.mineren.evsaren.core.error.parseAuthErrorCode
import com.mineren.evsaren.core.logging.SessionLogger
import io.github.jan.supabase.auth.user.UserSession
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.serialization.json.Json

// Auth error code returned when a refresh token has already been consumed.
private const val ALREADY_USED_ERROR = "refresh_token_already_used"

// Path suffix used to identify Supabase auth-token requests.
private const val TOKEN_PATH = "/auth/v1/token"

// Synthetic-response body codec; also encodes properties equal to their defaults.
private val refreshGuardJson = Json { encodeDefaults = true }

/**
 * Ktor client plugin that inspects Supabase auth-token responses.
 *
 * When a token request fails with `400` and the error code
 * `refresh_token_already_used`, it returns a synthetic `200` whose body is
 * the locally-cached [UserSession], keeping the client signed in. Any other
 * `400` on the token path, or a missing cached session, is passed through
 * with the already-read body.
 */
val AuthRefreshGuard: ClientPlugin<AuthRefreshGuardConfig> = createClientPlugin(
    "AuthRefreshGuard",
    ::AuthRefreshGuardConfig,
) {
    // Read once at install; the lambda itself runs per intercepted response, so it returns the
    // session current at that moment.
    val getCurrentSession = pluginConfig.getCurrentSession
    on(Send) { request ->
        val originalCall = proceed(request)
        val response = originalCall.response
        val path = originalCall.request.url.encodedPath
        // Only token-endpoint responses are inspected; every other call is returned untouched with
        // its body unread.
        if (!path.endsWith(TOKEN_PATH)) return@on originalCall
        // Only a 400 is checked for the already-used code, so other statuses skip body reading.
        if (response.status != HttpStatusCode.BadRequest) return@on originalCall

        // Read once into a buffer we can hand back to the caller regardless of
        // whether we elect to substitute — never re-read the consumed body.
        val bodyText = runCatching { response.bodyAsText() }.getOrDefault("")
        val bodyBytes = bodyText.encodeToByteArray()
        val isAlreadyUsed = parseAuthErrorCode(bodyText) == ALREADY_USED_ERROR
        if (!isAlreadyUsed) return@on passthroughCall(originalCall, response.status, bodyBytes)

        // Looked up only after the code matches, so ordinary 400s never consult the cached
        // session.
        val cachedSession = getCurrentSession()
        if (cachedSession == null) {
            SessionLogger.logRefreshGuardIntercepted("no_cached_session")
            return@on passthroughCall(originalCall, response.status, bodyBytes)
        }

        SessionLogger.logRefreshGuardIntercepted("substituted_cached_session")
        // The cached session becomes the JSON body, read by the caller where a token response was
        // expected.
        val syntheticBody = refreshGuardJson.encodeToString(UserSession.serializer(), cachedSession).encodeToByteArray()
        // A 200 replaces the 400, and the headers become just a JSON content type.
        SyntheticHttpClientCall(
            originalCall.client,
            originalCall,
            HttpStatusCode.OK,
            syntheticBody,
            headersOf("Content-Type", "application/json"),
        )
    }
}

// Rebuilds the call with the buffered body so the caller can still read it.
private fun passthroughCall(
    originalCall: HttpClientCall,
    status: HttpStatusCode,
    bodyBytes: ByteArray,
): HttpClientCall = SyntheticHttpClientCall(
    originalCall.client,
    originalCall,
    status,
    bodyBytes,
    headersOf("Content-Type", "application/json"),
)
