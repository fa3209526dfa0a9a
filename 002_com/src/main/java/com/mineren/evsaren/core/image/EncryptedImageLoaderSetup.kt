package com.mineren.evsaren.core.image

import androidx.compose.runtime.Composable

import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.EncryptedImageRef

/**
 * Install this once at the root of your UI to configure Coil to
 * decrypt [EncryptedImageRef] instances.
 *
 * Usage:
 * ```
 * @Composable
 * fun App(crypto: Crypto) {
 *     EncryptedImageLoaderSetup(crypto)
 *     // ... rest of your app
 * }
 * ```
 */
@Composable
fun EncryptedImageLoaderSetup(crypto: Crypto) {
    // The crypto captured here is used by every image load through the singleton loader.
    setSingletonImageLoaderFactory { context ->
        ImageLoader.Builder(context)
            .components {
                // Registering the fetcher and keyer for the same type lets decrypted images be
                // cached by URL.
                add(EncryptedImageFetcher.Factory(crypto), EncryptedImageRef::class)
                add(EncryptedImageKeyer(), EncryptedImageRef::class)
            }
            .build()
    }
}
