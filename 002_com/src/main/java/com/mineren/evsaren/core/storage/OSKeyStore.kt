package com.mineren.evsaren.core.storage

/**
 * Thin abstraction over each OS's native secret store; production picks an OS
 * implementation via [OSKeyStoreFactory]:
 *
 * - macOS ([MacosKeychainKeyStore]) — Keychain, bound over JNA.
 * - Windows ([WindowsDpapiKeyStore]) — DPAPI.
 * - Linux ([LinuxLibsecretKeyStore]) — libsecret via `secret-tool(1)`.
 *
 * Items are addressed by a (service, account) pair and hold raw bytes.
 *
 * Failures are surfaced as [KeychainException]. Implementations must treat a
 * missing item from [load]/[delete] as "absent", not an error.
 */
interface OSKeyStore {
    /** Returns the stored bytes for ([service], [account]), or null if absent. */
    fun load(service: String, account: String): ByteArray?

    /** Stores [value] under ([service], [account]), replacing any existing item. */
    fun store(service: String, account: String, value: ByteArray)

    /** Removes the item at ([service], [account]). No-op if it does not exist. */
    fun delete(service: String, account: String)
}
