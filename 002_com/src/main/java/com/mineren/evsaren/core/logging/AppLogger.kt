package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

/**
 * General warnings that belong to no flow logger; each becomes a breadcrumb under its tag.
 */
object AppLogger {
    fun w(tag: String, message: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = tag
                this.message = message
                level = SentryLevel.WARNING
            }
        )
    }
}
