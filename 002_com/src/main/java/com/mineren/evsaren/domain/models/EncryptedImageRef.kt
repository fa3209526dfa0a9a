/*
 * Holds an image URL with the key and nonce bytes for its content; equality and hashing compare
 * those arrays by content, not by reference.
 */
package com.mineren.evsaren.domain.models

/**
 * Pointer to an encrypted image.
 */
data class EncryptedImageRef(
    val url: String,
    val contentKey: ByteArray,
    val contentNonce: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedImageRef

        if (url != other.url) return false
        // contentEquals compares element by element, so separately built arrays with the same
        // bytes still match.
        if (!contentKey.contentEquals(other.contentKey)) return false
        if (!contentNonce.contentEquals(other.contentNonce)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + contentKey.contentHashCode()
        result = 31 * result + contentNonce.contentHashCode()
        return result
    }
}
