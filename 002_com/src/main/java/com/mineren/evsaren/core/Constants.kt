/*
 * Top-level settings: development flag, service client identifiers, initial message load count.
 */
package com.mineren.evsaren.core

val DEV_MODE = "true".toBoolean()

val SENTRY_DSN = "https://SENTRY_PUBLIC_KEY@sentry.example/0"

val GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

const val INITIAL_MESSAGE_LOAD_COUNT = 100
