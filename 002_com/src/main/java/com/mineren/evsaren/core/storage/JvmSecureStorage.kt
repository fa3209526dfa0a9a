package com.mineren.evsaren.core.storage

import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.core.error.StorageException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.Properties
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [SecureStorage] implementation for the JVM.
 *
 * Architecture:
 *  - A single AES-256-GCM **master key** is stored in the OS keychain via
 *    [OSKeyStore].
 *  - All entries are serialised as a Java [Properties] file, encrypted with
 *    the master key, and written to `~/.evsaren/secure_storage.enc`.
 *
 * File format:
 *   [12 bytes nonce] [N bytes ciphertext] [16 bytes GCM tag]
 *
 * @param keyStore     OS keystore implementation.
 * @param isDev        When true, stores to a separate dev file and keychain service.
 * @param homeDir      Parent of the storage directory. Defaults to `user.home`.
 */
class JvmSecureStorage(
    private val keyStore: OSKeyStore,
    isDev: Boolean = DEV_MODE,
    homeDir: String = System.getProperty("user.home"),
) : SecureStorage {

    private val storageDir = File(homeDir, ".evsaren")
    /**
     * Dev and release use separate files and keychain services, so neither can read or wipe the
     * other's data.
     */
    private val storageFile = File(storageDir, if (isDev) "secure_storage-dev.enc" else "secure_storage.enc")
    private val keychainService = if (isDev) "EvsaRen-Dev" else "EvsaRen"

    private val random = SecureRandom()

    /** Lazily loaded, cached master key; reset by [clear]. */
    @Volatile
    private var masterKeyCache: SecretKey? = null
    private val masterKeyLock = Any()

    init {
        // The result is ignored. If the directory cannot be created, the first write throws
        // IOException, which becomes a StorageException.
        storageDir.mkdirs()
    }

    /** Fetch or generate the master key, caching it for subsequent calls. */
    private fun masterKey(): SecretKey {
        // Lock-free fast path. The volatile field makes a key published inside the lock visible
        // here.
        masterKeyCache?.let { return it }
        return synchronized(masterKeyLock) {
            masterKeyCache ?: run {
                val keyBytes = keyStore.loadOrGenerate(
                    service = keychainService,
                    account = KEYCHAIN_ACCOUNT,
                    byteLength = KEY_BYTES,
                    random = random,
                )
                SecretKeySpec(keyBytes, "AES").also { masterKeyCache = it }
            }
        }
    }

    override suspend fun save(key: String, value: String) = withContext(Dispatchers.IO) {
        wrapStorageErrors {
            val props = loadProperties()
            props.setProperty(key, value)
            saveProperties(props)
        }
    }

    override suspend fun get(key: String): String? = withContext(Dispatchers.IO) {
        wrapStorageErrors { loadProperties().getProperty(key) }
    }

    override suspend fun delete(key: String) = withContext(Dispatchers.IO) {
        wrapStorageErrors {
            val props = loadProperties()
            props.remove(key)
            saveProperties(props)
        }
    }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        wrapStorageErrors {
            // The same lock as masterKey() means a concurrent call cannot cache a key while it is
            // being deleted. The next call goes back to loadOrGenerate.
            synchronized(masterKeyLock) {
                masterKeyCache = null
                keyStore.delete(keychainService, KEYCHAIN_ACCOUNT)
                if (storageFile.exists()) storageFile.delete()
            }
        }
    }

    /**
     * Wraps a block so that raw I/O and keychain exceptions are normalized to [StorageException].
     * Other exceptions propagate unchanged.
     */
    private inline fun <T> wrapStorageErrors(block: () -> T): T = try {
        // One operation at a time on this file, across instances: a read during a write would find
        // the file truncated and wipe it.
        synchronized(storageFile.absolutePath.intern()) { block() }
    } catch (e: IOException) {
        throw StorageException("Secure storage I/O failed: ${e.message}", e)
    } catch (e: KeychainException) {
        throw StorageException("Secure storage keychain access failed: ${e.message}", e)
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    /**
     * Loads the property bag from the encrypted storage file.
     *
     * If the file is corrupted (decryption fails or the blob is too short), the storage is wiped
     * and an empty [Properties] object is returned so the app can start fresh.
     */
    private fun loadProperties(): Properties {
        val props = Properties()
        // No file yet means every get() returns null.
        if (!storageFile.exists()) return props

        val blob = storageFile.readBytes()
        // 28 bytes (12 nonce + 16 tag) is the smallest valid blob, which is empty plaintext.
        // Anything shorter cannot be split by decrypt().
        if (blob.size < GCM_NONCE_BYTES + GCM_TAG_BYTES) {
            logger.log(
                Level.WARNING,
                "Secure storage file too short (${blob.size} bytes); resetting",
            )
            wipe()
            return props
        }

        try {
            val plaintext = decrypt(blob)
            props.load(ByteArrayInputStream(plaintext))
        } catch (e: BadPaddingException) {
            logger.log(Level.WARNING, "Secure storage decryption failed; resetting", e)
            wipe()
        } catch (e: IllegalBlockSizeException) {
            logger.log(Level.WARNING, "Secure storage decryption failed; resetting", e)
            wipe()
        }
        return props
    }

    private fun saveProperties(props: Properties) {
        val out = ByteArrayOutputStream()
        props.store(out, null)
        storageFile.writeBytes(encrypt(out.toByteArray()))
    }

    private fun encrypt(data: ByteArray): ByteArray {
        // A fresh random nonce is drawn on every save, because GCM must never reuse a nonce under
        // the same key. Each write re-encrypts the whole file.
        val nonce = ByteArray(GCM_NONCE_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(GCM_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, masterKey(), GCMParameterSpec(GCM_TAG_BITS, nonce))
        val ciphertext = cipher.doFinal(data)
        // The cipher's doFinal output already ends with the 16-byte tag, so only the nonce needs
        // prepending.
        return nonce + ciphertext  // nonce || ciphertext || tag
    }

    private fun decrypt(blob: ByteArray): ByteArray {
        val nonce = blob.copyOfRange(0, GCM_NONCE_BYTES)
        // The tag stays at the end of this slice, where GCM decryption expects it.
        val ciphertext = blob.copyOfRange(GCM_NONCE_BYTES, blob.size)
        return Cipher.getInstance(GCM_TRANSFORMATION).run {
            init(Cipher.DECRYPT_MODE, masterKey(), GCMParameterSpec(GCM_TAG_BITS, nonce))
            doFinal(ciphertext)
        }
    }

    /** Deletes the storage file if it exists. Used when recovering from corruption. */
    private fun wipe() {
        if (storageFile.exists()) storageFile.delete()
    }

    companion object {
        private const val GCM_TRANSFORMATION = "AES/GCM/NoPadding"
        private const val GCM_NONCE_BYTES = 12
        private const val GCM_TAG_BITS = 128
        /**
         * This must equal GCM_TAG_BITS / 8.
         */
        private const val GCM_TAG_BYTES = 16
        private const val KEY_BYTES = 32  // AES-256
        private const val KEYCHAIN_ACCOUNT = "master-key"

        private val logger = Logger.getLogger(JvmSecureStorage::class.java.name)
    }
}
