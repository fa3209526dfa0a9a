package com.mineren.evsaren.core.storage

import kotlinx.coroutines.flow.Flow

/**
 * A [SecureStorage] that also streams a key's value as a reactive [Flow].
 */
interface ObservableSecureStorage : SecureStorage {
    /** Streams [key]'s value. */
    fun observe(key: String): Flow<String?>
}
