package com.mineren.evsaren.core.storage

/**
 * Platform-backed secure persistence for sensitive data.
 *
 * All methods are suspending so callers can invoke them from
 * coroutine contexts.
 *
 * Storage keys are string identifiers defined by callers
 * (e.g. [SecureStorageKeys]).
 */
interface SecureStorage {

    /**
     * Persists [value] under [key], overwriting any existing entry.
     */
    suspend fun save(key: String, value: String)

    /**
     * Returns the value stored under [key], or `null` if no entry
     * exists for that key.
     */
    suspend fun get(key: String): String?

    /**
     * Removes the entry stored under [key].
     */
    suspend fun delete(key: String)

    /**
     * Removes all entries written by this storage instance.
     */
    suspend fun clear()
}
