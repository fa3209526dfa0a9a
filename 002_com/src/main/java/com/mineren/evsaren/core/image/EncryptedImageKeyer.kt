/*
 * Cache keys come from the URL alone, so refs that share a URL share cache entries.
 */
package com.mineren.evsaren.core.image

import coil3.key.Keyer
import coil3.request.Options

import com.mineren.evsaren.domain.models.EncryptedImageRef

class EncryptedImageKeyer : Keyer<EncryptedImageRef> {
    override fun key(data: EncryptedImageRef, options: Options): String = data.url
}
