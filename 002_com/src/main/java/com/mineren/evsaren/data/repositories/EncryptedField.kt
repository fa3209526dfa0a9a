package com.mineren.evsaren.data.repositories

/** A minimal holder for a ciphertext and its nonce. */
internal class EncryptedField(
    val ciphertext: ByteArray,
    val nonce: ByteArray,
)
