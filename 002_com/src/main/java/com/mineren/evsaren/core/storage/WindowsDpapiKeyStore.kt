/*
 * Keeps each service/account value as a DPAPI-encrypted file under the APPDATA folder. store
 * encrypts with CryptProtectData and writes the blob, load reads the blob and decrypts it with
 * CryptUnprotectData, and delete removes the file. blobFile derives the path that all three share.
 * protect and unprotect copy the native output into a JVM array, then free the native buffer.
 * Crypto or environment failures raise KeychainException.
 */
package com.mineren.evsaren.core.storage

import com.sun.jna.platform.win32.Crypt32
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinCrypt
import java.io.File

/**
 * Stores values as DPAPI-protected blobs on disk under `%APPDATA%\FriendZone\kek\`.
 *
 * DPAPI binds the blob to the current OS user (`CRYPTPROTECT_LOCAL_MACHINE`
 * is not set), so files copied to another machine or
 * user profile cannot be decrypted.
 */
internal class WindowsDpapiKeyStore : OSKeyStore {
    override fun load(
        service: String,
        account: String,
    ): ByteArray? {
        val file = blobFile(service, account)
        // A missing file means nothing is stored, so load returns null. A file that exists but
        // fails to decrypt throws instead.
        if (!file.exists()) return null
        return unprotect(file.readBytes())
    }

    override fun store(
        service: String,
        account: String,
        value: ByteArray,
    ) {
        val file = blobFile(service, account)
        // The result of mkdirs is ignored, so a failure to create the folder surfaces from
        // writeBytes. writeBytes replaces any earlier blob.
        file.parentFile?.mkdirs()
        file.writeBytes(protect(value))
    }

    override fun delete(
        service: String,
        account: String,
    ) {
        blobFile(service, account).delete()
    }

    private fun blobFile(
        service: String,
        account: String,
    ): File {
        // Without APPDATA, load, store and delete all throw.
        val appData =
            System.getenv("APPDATA")
                ?: throw KeychainException("APPDATA environment variable not set")
        // For example, service "a:b" with account "x/y" becomes "a_b-x_y.bin".
        val safeService = service.replace(invalidFileChars, "_")
        val safeAccount = account.replace(invalidFileChars, "_")
        return File("$appData/EvsaRen/kek/$safeService-$safeAccount.bin")
    }

    private fun protect(plaintext: ByteArray): ByteArray {
        val input = WinCrypt.DATA_BLOB(plaintext)
        val output = WinCrypt.DATA_BLOB()
        // The nulls mean no description, no extra entropy, no reserved value and no prompt struct.
        // Because no entropy is used, decryption needs none either.
        val ok =
            Crypt32.INSTANCE.CryptProtectData(
                input,
                null,
                null,
                null,
                null,
                CRYPTPROTECT_UI_FORBIDDEN,
                output,
            )
        if (!ok) {
            // GetLastError is read right after the failed call, so it still holds that call's
            // code.
            throw KeychainException(
                "CryptProtectData failed: ${Kernel32.INSTANCE.GetLastError()}",
            )
        }
        try {
            // Exactly cbData bytes are copied before the native buffer is freed. The finally frees
            // it even if the copy throws.
            return output.pbData.getByteArray(0, output.cbData)
        } finally {
            Kernel32.INSTANCE.LocalFree(output.pbData)
        }
    }

    private fun unprotect(ciphertext: ByteArray): ByteArray {
        val input = WinCrypt.DATA_BLOB(ciphertext)
        val output = WinCrypt.DATA_BLOB()
        val ok =
            Crypt32.INSTANCE.CryptUnprotectData(
                input,
                null,
                null,
                null,
                null,
                CRYPTPROTECT_UI_FORBIDDEN,
                output,
            )
        if (!ok) {
            throw KeychainException(
                "CryptUnprotectData failed: ${Kernel32.INSTANCE.GetLastError()}",
            )
        }
        try {
            return output.pbData.getByteArray(0, output.cbData)
        } finally {
            Kernel32.INSTANCE.LocalFree(output.pbData)
        }
    }

    private companion object {
        /**
         * This flag makes DPAPI fail rather than show a user prompt.
         */
        const val CRYPTPROTECT_UI_FORBIDDEN: Int = 1

        /**
         * Backslash, slash, colon, asterisk, question mark, quote, angle brackets and pipe each
         * become an underscore in file names.
         */
        val invalidFileChars = Regex("[\\\\/:*?\"<>|]")
    }
}
