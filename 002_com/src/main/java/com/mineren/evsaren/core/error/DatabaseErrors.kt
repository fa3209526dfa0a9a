package com.mineren.evsaren.core.error

import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] and maps its failures the way the repositories do: cancellation is rethrown, server
 * and database errors become Database, timeouts and I/O become Network, a missing session becomes
 * SESSION_EXPIRED and anything else Unknown.
 */
inline fun <T> catchingDatabaseErrors(block: () -> T): Result<T> = try {
    Result.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: RestException) {
    Result.Error(AppError.Database(e.message ?: "Database error", e))
} catch (e: DatabaseException) {
    Result.Error(AppError.Database(e.message ?: "Database error", e))
} catch (e: HttpRequestTimeoutException) {
    Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
} catch (e: AuthenticationException) {
    Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
} catch (e: IOException) {
    Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
} catch (e: Exception) {
    Result.Error(AppError.Unknown(e))
}
