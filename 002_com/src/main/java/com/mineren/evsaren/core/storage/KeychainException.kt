package com.mineren.evsaren.core.storage

/**
 * Thrown when keychain access fails. Surfaced to callers of [JvmSecureStorage] as a
 * storage error.
 */
internal class KeychainException(message: String) : RuntimeException(message)
