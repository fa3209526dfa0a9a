@file:JvmName("OSKeyStoreKt")

package com.mineren.evsaren.core.storage

import java.security.SecureRandom

/**
 * Returns the key stored at ([service], [account]), generating a fresh random
 * key of [byteLength] bytes and storing it first if absent.
 */
fun OSKeyStore.loadOrGenerate(
    service: String,
    account: String,
    byteLength: Int = 32,
    random: SecureRandom = SecureRandom(),
): ByteArray {
    // An existing item is returned as stored; its length is not checked against byteLength.
    load(service, account)?.let { return it }
    // The default 32 bytes gives a 256-bit key.
    val fresh = ByteArray(byteLength).also(random::nextBytes)
    store(service, account, fresh)
    return fresh
}
