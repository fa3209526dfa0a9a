package com.mineren.evsaren.core.storage

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext

// SecureStorage decorator that publishes the key of every change so callers can observe values.
class ObservableSecureStorageImpl(
    private val delegate: SecureStorage
) : ObservableSecureStorage {

    /**
     * Up to 64 keys can queue before emit waits on slow collectors; with no collectors the key is
     * dropped.
     */
    private val _updates = MutableSharedFlow<String>(extraBufferCapacity = 64)

    override suspend fun save(key: String, value: String) {
        // Emit only after the write finishes, so observers that re-read through get() see the new
        // value. NonCancellable keeps a caller cancelled mid-write from storing without emitting.
        withContext(NonCancellable) {
            delegate.save(key, value)
            _updates.emit(key)
        }
    }

    override suspend fun get(key: String): String? = delegate.get(key)

    override suspend fun delete(key: String) {
        delegate.delete(key)
        _updates.emit(key)
    }

    override suspend fun clear() {
        delegate.clear()
        _updates.emit(CLEAR_MARKER)
    }

    // Emits the current value on subscription, then again whenever the key changes or storage is cleared.
    // mapLatest discards an in-flight get() call when a newer update arrives.
    override fun observe(key: String): Flow<String?> = _updates
        .onSubscription { emit(key) }
        .filter { it == key || it == CLEAR_MARKER }
        .mapLatest { get(key) }
        .distinctUntilChanged()

    companion object {
        // This one marker stands in for every key, so every observer re-reads after clear().
        private const val CLEAR_MARKER = "*"
    }
}
