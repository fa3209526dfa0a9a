/*
 * Stores and reads raw secret bytes as macOS Keychain generic-password items keyed by service and
 * account, calling the Security framework through JNA interfaces loaded when the store is built.
 * Each public method encodes service and account to UTF-8 bytes with their byte lengths, then maps
 * the returned status: success, not-found and duplicate are handled, and any other code becomes a
 * KeychainException. Store tries an add first and, on a duplicate, finds the item and rewrites its
 * content. Each buffer or item reference the framework returns is released in a finally block.
 */
package com.mineren.evsaren.core.storage

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.PointerByReference

/**
 * [OSKeyStore] backed by the **macOS Keychain** via the Security framework,
 * bound directly over JNA.
 * Uses the `SecKeychain*GenericPassword` API.
 */
internal class MacosKeychainKeyStore : OSKeyStore {
    /**
     * Loading happens in the constructor, so a framework that cannot be loaded fails creation
     * rather than a later call.
     */
    private val security: Security = Native.load("Security", Security::class.java)
    private val coreFoundation: CoreFoundation = Native.load("CoreFoundation", CoreFoundation::class.java)

    override fun load(service: String, account: String): ByteArray? {
        val svc = service.toByteArray()
        // The lengths passed are byte counts, not character counts; a 5-character name with one
        // two-byte character gives size 6.
        val acc = account.toByteArray()
        val length = IntByReference()
        val data = PointerByReference()
        // itemRef is null because only the password length and data are wanted here.
        val status = security.SecKeychainFindGenericPassword(
            null, svc.size, svc, acc.size, acc, length, data, null,
        )
        return when (status) {
            ERR_SEC_ITEM_NOT_FOUND -> null
            ERR_SEC_SUCCESS -> {
                val ptr = data.value
                try {
                    // getByteArray copies length.value bytes into a JVM array before the native
                    // buffer is freed, so the returned array stays valid.
                    ptr.getByteArray(0, length.value)
                } finally {
                    security.SecKeychainItemFreeContent(null, ptr)
                }
            }
            else -> throw KeychainException("SecKeychainFindGenericPassword failed: $status")
        }
    }

    override fun store(service: String, account: String, value: ByteArray) {
        val svc = service.toByteArray()
        val acc = account.toByteArray()
        val addStatus = security.SecKeychainAddGenericPassword(
            null, svc.size, svc, acc.size, acc, value.size, value, null,
        )
        // Add-then-update keeps one item per pair instead of failing when it already exists.
        when (addStatus) {
            ERR_SEC_SUCCESS -> Unit
            // Already exists: replace the stored data in place.
            ERR_SEC_DUPLICATE_ITEM -> updateExisting(svc, acc, value)
            else -> throw KeychainException("SecKeychainAddGenericPassword failed: $addStatus")
        }
    }

    override fun delete(service: String, account: String) {
        val svc = service.toByteArray()
        val acc = account.toByteArray()
        val itemRef = PointerByReference()
        // Password outputs are null and only the item reference is requested, since deletion needs
        // the item, not its data.
        val findStatus = security.SecKeychainFindGenericPassword(
            null, svc.size, svc, acc.size, acc, null, null, itemRef,
        )
        when (findStatus) {
            ERR_SEC_ITEM_NOT_FOUND -> Unit // already absent
            ERR_SEC_SUCCESS -> {
                try {
                    val deleteStatus = security.SecKeychainItemDelete(itemRef.value)
                    if (deleteStatus != ERR_SEC_SUCCESS) {
                        throw KeychainException("SecKeychainItemDelete failed: $deleteStatus")
                    }
                } finally {
                    // Released even when the delete call fails, so the reference is not leaked.
                    coreFoundation.CFRelease(itemRef.value)
                }
            }
            else -> throw KeychainException("SecKeychainFindGenericPassword failed: $findStatus")
        }
    }

    /**
     * Reached only from store after a duplicate status; the item is found again to get a
     * reference, and attrList is null, so only the data is replaced.
     */
    private fun updateExisting(svc: ByteArray, acc: ByteArray, value: ByteArray) {
        val itemRef = PointerByReference()
        val findStatus = security.SecKeychainFindGenericPassword(
            null, svc.size, svc, acc.size, acc, null, null, itemRef,
        )
        if (findStatus != ERR_SEC_SUCCESS) {
            throw KeychainException("SecKeychainFindGenericPassword for update failed: $findStatus")
        }
        try {
            val modifyStatus = security.SecKeychainItemModifyContent(itemRef.value, null, value.size, value)
            if (modifyStatus != ERR_SEC_SUCCESS) {
                throw KeychainException("SecKeychainItemModifyContent failed: $modifyStatus")
            }
        } finally {
            coreFoundation.CFRelease(itemRef.value)
        }
    }

    /** Subset of the Security framework bound by this key store. */
    private interface Security : Library {
        /**
         * JNA binds by method name, so these names and parameter orders must match the framework's
         * C functions exactly.
         */
        fun SecKeychainAddGenericPassword(
            keychain: Pointer?,
            serviceNameLength: Int,
            serviceName: ByteArray,
            accountNameLength: Int,
            accountName: ByteArray,
            passwordLength: Int,
            passwordData: ByteArray,
            itemRef: PointerByReference?,
        ): Int

        fun SecKeychainFindGenericPassword(
            keychainOrArray: Pointer?,
            serviceNameLength: Int,
            serviceName: ByteArray,
            accountNameLength: Int,
            accountName: ByteArray,
            passwordLength: IntByReference?,
            passwordData: PointerByReference?,
            itemRef: PointerByReference?,
        ): Int

        fun SecKeychainItemModifyContent(
            itemRef: Pointer,
            attrList: Pointer?,
            length: Int,
            data: ByteArray,
        ): Int

        /**
         * Frees the password buffer returned by a find; attrList is null because no attribute list
         * was requested.
         */
        fun SecKeychainItemFreeContent(attrList: Pointer?, data: Pointer?): Int

        fun SecKeychainItemDelete(itemRef: Pointer): Int
    }

    private interface CoreFoundation : Library {
        fun CFRelease(cf: Pointer)
    }

    private companion object {
        /**
         * Every Security call returns one of these status codes as an Int.
         */
        const val ERR_SEC_SUCCESS = 0
        const val ERR_SEC_ITEM_NOT_FOUND = -25300
        const val ERR_SEC_DUPLICATE_ITEM = -25299
    }
}
