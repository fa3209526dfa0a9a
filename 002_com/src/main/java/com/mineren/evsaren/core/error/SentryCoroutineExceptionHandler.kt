package com.mineren.evsaren.core.error

import io.sentry.kotlin.multiplatform.Sentry
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports a coroutine's uncaught exception to Sentry instead of letting it crash the app.
 */
val sentryCoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    Sentry.captureException(throwable)
}
