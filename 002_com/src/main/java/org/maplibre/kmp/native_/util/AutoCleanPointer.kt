package org.maplibre.kmp.native_.util

import java.lang.ref.Cleaner
import smjni.jnigen.CalledByNative
import smjni.jnigen.ExposeToNative

@ExposeToNative
internal class AutoCleanPointer(
    // `new` creates the native object, `destroy` frees it once this wrapper is cleaned or unreachable.
    new: () -> Long,
    destroy: (ptr: Long) -> Unit,
) {
    private companion object {
        val cleaner = Cleaner.create()

        init {
            SharedLibraryLoader.load()
        }
    }

    @get:CalledByNative
    val rawPtr: Long = new()

    // The cleaning action must not reference `this`, otherwise the wrapper never becomes unreachable.
    private val cleanable: Cleaner.Cleanable = rawPtr.let { ptr ->
        cleaner.register(this) {
            destroy(ptr)
        }
    }

    internal fun clean() {
        // Frees the native object now. Cleanable runs destroy at most once, so a later clean() or
        // the cleaner's own run does nothing.
        cleanable.clean()
    }
}
