package com.mineren.evsaren.core.storage

import java.security.SecureRandom
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Selects the [OSKeyStore] implementation for the host OS:
 *
 * - macOS → [MacosKeychainKeyStore] (Keychain over JNA).
 * - Windows → [WindowsDpapiKeyStore] (DPAPI).
 * - Linux → [LinuxLibsecretKeyStore] (libsecret via `secret-tool`) **after a
 *   round-trip probe**; falls back to [WarnAndPlaintextKeyStore] with a logged
 *   `WARNING` when libsecret is unavailable.
 * - Any other OS → [WarnAndPlaintextKeyStore] with a logged `WARNING`.
 */
object OSKeyStoreFactory {
    private val logger = Logger.getLogger(OSKeyStoreFactory::class.java.name)

    /** Probe item identity (never a real secret service/account). */
    private const val PROBE_SERVICE = "EvsaRen-Probe"
    private const val PROBE_ACCOUNT = "probe"
    private const val PROBE_VALUE_SIZE = 8

    /** Returns the OS key store for the host, degrading to plaintext on Linux without libsecret or an unknown OS. */
    fun create(): OSKeyStore {
        // Lowercased with Locale.ROOT so a locale such as Turkish cannot change the letter i and
        // break the matches below.
        val os = System.getProperty("os.name").lowercase(Locale.ROOT)
        return when {
            os.contains("mac") || os.contains("darwin") -> MacosKeychainKeyStore()
            os.contains("windows") -> WindowsDpapiKeyStore()
            os.contains("linux") -> createLinuxKeyStore()
            else -> {
                logger.log(Level.WARNING, "Unknown OS \"$os\"; falling back to plaintext key store")
                WarnAndPlaintextKeyStore()
            }
        }
    }

    /**
     * Throwable is caught, so errors and the probe's IllegalStateException also lead to the
     * plaintext store.
     */
    private fun createLinuxKeyStore(): OSKeyStore =
        try {
            // Construction only proves secret-tool runs; the round trip proves a secret can
            // actually be stored and read back.
            val store = LinuxLibsecretKeyStore()
            probeRoundTrip(store)
            store
        } catch (e: Throwable) {
            // Any failure, including a probe mismatch, falls back with a warning.
            logger.log(
                Level.WARNING,
                "libsecret/secret-tool unavailable on Linux (${e.message}); falling back to plaintext key store",
            )
            WarnAndPlaintextKeyStore()
        }

    /** Store/load/delete a random probe and require an exact round-trip. */
    private fun probeRoundTrip(store: OSKeyStore) {
        // A fresh random value means a probe item left from an earlier run cannot satisfy the
        // check.
        val probeValue = ByteArray(PROBE_VALUE_SIZE).also { SecureRandom().nextBytes(it) }
        try {
            store.store(PROBE_SERVICE, PROBE_ACCOUNT, probeValue)
            val readBack = store.load(PROBE_SERVICE, PROBE_ACCOUNT)
            check(readBack != null && readBack.contentEquals(probeValue)) {
                "libsecret probe round-trip failed"
            }
        } finally {
            // The probe item is always removed, even on mismatch; runCatching keeps a delete
            // failure from replacing the original outcome.
            runCatching { store.delete(PROBE_SERVICE, PROBE_ACCOUNT) }
        }
    }
}
