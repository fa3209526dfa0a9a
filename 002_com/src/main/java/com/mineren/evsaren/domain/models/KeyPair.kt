package com.mineren.evsaren.domain.models

/**
 * A P-256 key pair as encoded bytes (see PlatformCrypto for the encodings).
 */
class KeyPair(
    val publicKey: ByteArray,
    val privateKey: ByteArray,
)
