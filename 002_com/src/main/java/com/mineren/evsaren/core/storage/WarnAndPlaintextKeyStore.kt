package com.mineren.evsaren.core.storage

import java.io.File
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Last-resort fallback for systems with no usable OS keychain. Stores the
 * key as a plain file under `~/.evsaren/` and logs a one-time
 * [Level.WARNING] so users notice that secrets are not protected at rest.
 */
internal class WarnAndPlaintextKeyStore : OSKeyStore {
    /**
     * Kept per instance, so each new instance warns once more.
     */
    private var warned = false

    override fun load(
        service: String,
        account: String,
    ): ByteArray? {
        warn()
        val file = keyFile(service, account)
        // A missing file means no key has been stored yet.
        return if (file.exists()) file.readBytes() else null
    }

    override fun store(
        service: String,
        account: String,
        value: ByteArray,
    ) {
        warn()
        val file = keyFile(service, account)
        // Creates ~/.evsaren on first store; if that fails, creating or writing the file throws.
        file.parentFile?.mkdirs()
        file.parentFile?.let(::restrictToOwner)
        if (!file.exists()) file.createNewFile()
        restrictToOwner(file)
        file.writeBytes(value)
    }

    override fun delete(
        service: String,
        account: String,
    ) {
        // No warning here, and a missing file is ignored.
        keyFile(service, account).delete()
    }

    private fun keyFile(
        service: String,
        account: String,
    ): File {
        val home = System.getProperty("user.home")
        // Separators and characters Windows forbids become '_', so "a/b" and "a:b" map to the same
        // file.
        val safeService = service.replace(invalidFileChars, "_")
        val safeAccount = account.replace(invalidFileChars, "_")
        return File("$home/.evsaren/kek-$safeService-$safeAccount.bin")
    }

    private fun restrictToOwner(f: File) {
        f.setReadable(false, false)
        f.setWritable(false, false)
        f.setExecutable(false, false)
        f.setReadable(true, true)
        f.setWritable(true, true)
        if (f.isDirectory) f.setExecutable(true, true)
    }

    private fun warn() {
        if (warned) return
        warned = true
        logger.log(Level.WARNING, WARNING_MESSAGE)
    }

    private companion object {
        const val WARNING_MESSAGE =
            "EvsaRen: no system keychain available; storing master key in plaintext at " +
                "~/.evsaren/. Secrets are NOT protected at rest. Install libsecret-tools " +
                "and a keyring daemon (gnome-keyring, kwallet) for proper protection."

        val invalidFileChars = Regex("[\\\\/:*?\"<>|]")

        val logger: Logger = Logger.getLogger(WarnAndPlaintextKeyStore::class.java.name)
    }
}
