package com.mineren.evsaren.core.storage

import java.io.IOException
import java.util.Base64

/**
 * [OSKeyStore] backed by **libsecret** via the `secret-tool(1)` CLI:
 * maps cleanly to the Secret Service API and needs no JNI to libsecret.
 *
 * Values are stored **base64-encoded** as the Secret Service secret (which is a
 * UTF-8 string), so arbitrary key bytes round-trip without mangling. The secret
 * is never put on a command line: it is written to stdin on `store` and read
 * from stdout on `lookup`.
 *
 * `secret-tool` identifies a secret by attribute→value pairs, so we address it by
 * two attributes, [SERVICE_ATTR] and [ACCOUNT_ATTR]. A failure when `secret-tool`
 * is missing throws [KeychainException]; the [com.mineren.evsaren.core.storage.OSKeyStoreFactory]
 * catches that to fall back to plaintext.
 */
internal class LinuxLibsecretKeyStore : OSKeyStore {
    init {
        // Probe the CLI up front so a missing secret-tool is caught at construction
        // (where the factory expects it) rather than on the first real call.
        try {
            // The --version call only checks that the binary starts and exits 0; start() throws
            // IOException when it is not on the PATH.
            val probe = ProcessBuilder("secret-tool", "--version")
                .redirectErrorStream(true)
                .start()
            probe.waitFor()
            if (probe.exitValue() != 0) {
                throw KeychainException("secret-tool probe failed: exit ${probe.exitValue()}")
            }
        } catch (e: IOException) {
            // Converted to KeychainException so a missing binary surfaces like any other key-store
            // failure.
            throw KeychainException("secret-tool not available: ${e.message}")
        }
    }

    override fun load(service: String, account: String): ByteArray? {
        val process = ProcessBuilder(
            "secret-tool", "lookup",
            SERVICE_ATTR, service, ACCOUNT_ATTR, account,
        ).redirectErrorStream(true).start()
        // Output is drained before waitFor so the child is not left blocked on a full pipe; stderr
        // is merged in, so this is everything it printed.
        val output = process.inputStream.readBytes()
        val exit = process.waitFor()
        return when {
            exit == 0 ->
                Base64.getDecoder().decode(output.decodeToString().trim())
            exit == EXIT_FAILURE && output.isEmpty() -> null // not found: exit 1 with no output
            else -> throw KeychainException("secret-tool lookup failed: exit $exit${detail(output)}")
        }
    }

    override fun store(service: String, account: String, value: ByteArray) {
        // Base64 keeps every byte value intact inside the UTF-8 secret; a 32-byte key becomes 44
        // characters.
        val encoded = Base64.getEncoder().encodeToString(value)
        val process = ProcessBuilder(
            "secret-tool", "store",
            "--label=EvsaRen master key",
            SERVICE_ATTR, service, ACCOUNT_ATTR, account,
        ).redirectErrorStream(true).start()
        // The secret goes over stdin, never on the command line.
        process.outputStream.use { it.write(encoded.toByteArray(Charsets.UTF_8)) }
        // stdin was closed above, which ends the secret; only then is the output drained and the
        // exit awaited.
        val output = process.inputStream.readBytes()
        val exit = process.waitFor()
        if (exit != 0) {
            throw KeychainException("secret-tool store failed: exit $exit${detail(output)}")
        }
    }

    override fun delete(service: String, account: String) {
        val process = ProcessBuilder(
            "secret-tool", "clear",
            SERVICE_ATTR, service, ACCOUNT_ATTR, account,
        ).start()
        // The exit status is not checked, so clearing an item that does not exist is a no-op.
        process.waitFor()
    }

    /**
     * Empty output gives ""; otherwise " — " plus the trimmed text, appended to the error message.
     */
    private fun detail(output: ByteArray): String =
        output.takeIf { it.isNotEmpty() }?.let { " — ${it.decodeToString().trim()}" } ?: ""

    private companion object {
        const val SERVICE_ATTR = "service"
        const val ACCOUNT_ATTR = "account"

        // lookup: exit 0 = found (base64 secret on stdout); a not-found exits 1
        // with no output. We gate on stdout-empty so a non-zero exit with output
        // is not misread as "not found" and does not mask a failure.
        const val EXIT_FAILURE = 1
    }
}
