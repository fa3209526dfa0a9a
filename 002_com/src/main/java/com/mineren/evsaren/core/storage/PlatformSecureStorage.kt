/*
 * Implements SecureStorage by passing each call unchanged to a JvmSecureStorage built around
 * whatever OSKeyStoreFactory.create() returns.
 */
package com.mineren.evsaren.core.storage

class PlatformSecureStorage : SecureStorage {

    /**
     * Lazy, so that store is created on the first storage call, not when this class is
     * constructed.
     */
    private val delegate: JvmSecureStorage by lazy {
        JvmSecureStorage(OSKeyStoreFactory.create())
    }

    override suspend fun save(key: String, value: String) = delegate.save(key, value)
    override suspend fun get(key: String): String? = delegate.get(key)
    override suspend fun delete(key: String) = delegate.delete(key)
    override suspend fun clear() = delegate.clear()
}
