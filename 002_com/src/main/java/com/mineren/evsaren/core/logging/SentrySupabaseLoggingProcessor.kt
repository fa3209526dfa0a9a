/*
 * Passes Supabase client logs to stdout and Sentry. isEnabled filters by level, and every log
 * processed is printed. Only warnings and errors also become breadcrumbs.
 */
package com.mineren.evsaren.core.logging

import io.github.jan.supabase.logging.LogLevel
import io.github.jan.supabase.logging.SupabaseLoggingProcessor
import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

class SentrySupabaseLoggingProcessor(
    private val minLevel: LogLevel,
) : SupabaseLoggingProcessor {
    /**
     * Relies on LogLevel declaration order, so levels declared after minLevel pass.
     */
    override fun isEnabled(level: LogLevel): Boolean = level.ordinal >= minLevel.ordinal

    override fun processLog(
        level: LogLevel,
        tag: String,
        throwable: Throwable?,
        message: String,
    ) {
        val throwableInfo = throwable?.let { " | $it" } ?: ""
        println("[$tag] ${level.name}: $message$throwableInfo")

        if (level == LogLevel.WARNING || level == LogLevel.ERROR) {
            val breadcrumb = Breadcrumb()
            // The tag is lowercased, so "Auth" becomes the category "supabase.auth".
            breadcrumb.category = "supabase.${tag.lowercase()}"
            breadcrumb.message = message
            breadcrumb.level = when (level) {
                LogLevel.ERROR -> SentryLevel.ERROR
                else -> SentryLevel.WARNING
            }
            throwable?.let {
                // Falls back from the throwable's message to its class name, then to "unknown".
                val errorDesc = it.message ?: it::class.simpleName ?: "unknown"
                breadcrumb.setData("error", errorDesc)
            }
            Sentry.addBreadcrumb(breadcrumb)
        }
    }
}
