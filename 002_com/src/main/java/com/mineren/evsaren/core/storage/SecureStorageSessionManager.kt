/*
 * Saves, reads and removes one UserSession as a JSON string under a single fixed key in
 * SecureStorage, as the Supabase SessionManager. Each storage call is wrapped so that a
 * StorageException goes to Sentry and is swallowed. Loading also turns JSON that cannot be decoded
 * into null. loadSession builds on loadSessionOrNull and throws when that yields null. Every save
 * replaces the previous session because all operations share one key.
 */
package com.mineren.evsaren.core.storage

import com.mineren.evsaren.core.error.StorageException
import com.mineren.evsaren.core.logging.SessionLogger
import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.user.UserSession
import io.sentry.kotlin.multiplatform.Sentry
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Session manager that persists the Supabase session as JSON in [SecureStorage].
 *
 * Storage errors from the underlying [SecureStorage] are reported to Sentry and handled
 * gracefully:
 * - [loadSessionOrNull] returns `null` on failure, so the user is treated as not logged in.
 * - [saveSession] and [deleteSession] report storage errors but do not rethrow them.
 */
class SecureStorageSessionManager(
    private val secureStorage: SecureStorage
) : SessionManager {
    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode, and isLenient accepts
     * relaxed JSON syntax when reading.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    override suspend fun saveSession(session: UserSession) {
        // Encoding sits outside the try, so an encoding error reaches the caller instead of
        // Sentry.
        val sessionJson = json.encodeToString(session)
        try {
            secureStorage.save(SESSION_KEY, sessionJson)
            // Only the expiry in epoch milliseconds and the JSON length are logged, not the token
            // contents.
            SessionLogger.logSessionSaved(session.expiresAt.toEpochMilliseconds(), sessionJson.length)
        } catch (e: StorageException) {
            Sentry.captureException(e)
        }
    }

    /**
     * Any null from loadSessionOrNull becomes an IllegalStateException with this message, whether
     * nothing was stored or reading or decoding failed.
     */
    override suspend fun loadSession(): UserSession =
        checkNotNull(loadSessionOrNull()) { "No session found in secure storage" }

    /**
     * The outer catch covers only the storage read. Decoding errors are handled by the inner
     * catches, each logging its own label before reporting.
     */
    override suspend fun loadSessionOrNull(): UserSession? = try {
        val sessionJson = secureStorage.get(SESSION_KEY)
        if (sessionJson == null) {
            SessionLogger.logSessionNotFound()
            null
        } else {
            try {
                val session = json.decodeFromString<UserSession>(sessionJson)
                SessionLogger.logSessionLoaded(session.expiresAt.toEpochMilliseconds())
                session
            } catch (e: SerializationException) {
                SessionLogger.logSessionDeserializationFailed("SerializationException")
                Sentry.captureException(e)
                null
            } catch (e: IllegalArgumentException) {
                SessionLogger.logSessionDeserializationFailed("IllegalArgumentException")
                Sentry.captureException(e)
                null
            }
        }
    } catch (e: StorageException) {
        Sentry.captureException(e)
        null
    }

    override suspend fun deleteSession() {
        try {
            secureStorage.delete(SESSION_KEY)
            // This runs only when delete returned without throwing.
            SessionLogger.logSessionDeleted()
        } catch (e: StorageException) {
            Sentry.captureException(e)
        }
    }

    companion object {
        /**
         * This is the one key shared by save, load and delete.
         */
        private const val SESSION_KEY = "supabase_session"
    }
}
