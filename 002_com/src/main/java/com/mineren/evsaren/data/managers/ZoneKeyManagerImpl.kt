/*
 * Generates 32-byte zone keys and wraps or unwraps them between devices with P-256 ECDH,
 * HKDF-SHA256 and AES-256-GCM. Public overrides take the device's transport private key and pass
 * it to private helpers. Those helpers compute a shared secret, derive a 32-byte wrapping key with
 * an empty salt and the fixed info "zone_key_wrapping", then encrypt or decrypt and CBOR-encode or
 * decode the EncryptedData. Wrapping returns base64 text, but unwrapZoneKey takes raw bytes, so
 * callers must base64-decode first. No state is kept apart from the injected crypto.
 */
package com.mineren.evsaren.data.managers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.EncryptedData
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.NewZoneKeyData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.cbor.Cbor

/**
 * Holds no state apart from crypto, so concurrent calls share nothing mutable here.
 */
internal class ZoneKeyManagerImpl(private val crypto: Crypto) : ZoneKeyManager {

    // The new zone key is wrapped for the device itself, using its own transport key pair.
    override suspend fun generateWrappedZoneKey(device: Device): NewZoneKeyData {
        // 32 bytes matches the AES-256 key size, so the zone key is the same length as the
        // wrapping key.
        val zoneKeyBytes = crypto.generateSecureRandomBytes(32)
        val wrappedBytes = wrapZoneKey(
            zoneKey = zoneKeyBytes,
            transportPublicKey = device.transportKeyPair.publicKey,
            transportPrivateKey = device.transportKeyPair.privateKey
        )
        // The raw key is returned beside its wrapped form so the caller can use it without
        // unwrapping.
        return NewZoneKeyData(
            rawZoneKey = zoneKeyBytes,
            wrappedKey = crypto.base64Encode(wrappedBytes)
        )
    }

    /**
     * Private overload, chosen by its three ByteArray parameters; it converts the wrapped CBOR
     * bytes to base64 text.
     */
    private suspend fun wrapZoneKeyForDevice(
        zoneKey: ByteArray,
        recipientTransportKey: ByteArray,
        deviceTransportPrivateKey: ByteArray
    ): String {
        val wrappedBytes = wrapZoneKeyForRecipient(
            zoneKey = zoneKey,
            recipientTransportPublicKey = recipientTransportKey,
            ownTransportPrivateKey = deviceTransportPrivateKey
        )
        return crypto.base64Encode(wrappedBytes)
    }

    /**
     * Of the zone key only decryptedKey is read, and of the device only its transport private key;
     * deviceKey is not read here.
     */
    override suspend fun wrapZoneKeyForDevice(
        zoneKey: DecryptedZoneKey,
        recipientTransportKey: ByteArray,
        device: Device,
        deviceKey: DeviceKey
    ): String {
        return wrapZoneKeyForDevice(
            zoneKey = zoneKey.decryptedKey,
            recipientTransportKey = recipientTransportKey,
            deviceTransportPrivateKey = device.transportKeyPair.privateKey
        )
    }

    override suspend fun unwrapZoneKey(
        wrappedKey: ByteArray,
        senderTransportKey: ByteArray,
        device: Device
    ): ByteArray {
        return unwrapZoneKey(
            wrappedKey = wrappedKey,
            senderTransportKey = senderTransportKey,
            deviceTransportPrivateKey = device.transportKeyPair.privateKey
        )
    }

    private suspend fun wrapZoneKey(
        zoneKey: ByteArray,
        transportPublicKey: ByteArray,
        transportPrivateKey: ByteArray
    ): ByteArray {
        // ECDH is symmetric, so the recipient gets the same secret from its own private key and
        // this sender's public key.
        val sharedSecret = crypto.p256DiffieHellman(
            privateKeyBytes = transportPrivateKey,
            publicKeyBytes = transportPublicKey
        )
        // Derive the AES-256 wrapping key from the ECDH shared secret.
        val wrappingKey = crypto.hkdfSha256(
            secret = sharedSecret,
            salt = ByteArray(0),
            info = "zone_key_wrapping".encodeToByteArray(),
            length = 32
        )
        val encrypted = crypto.aes256GcmEncrypt(
            key = wrappingKey,
            plaintext = zoneKey
        )
        return serializeEncryptedData(encrypted)
    }

    private suspend fun unwrapZoneKey(
        wrappedKey: ByteArray,
        senderTransportKey: ByteArray,
        deviceTransportPrivateKey: ByteArray
    ): ByteArray {
        // Malformed CBOR makes kotlinx serialization throw before any key derivation runs.
        val encrypted = deserializeEncryptedData(wrappedKey)
        val sharedSecret = crypto.p256DiffieHellman(
            privateKeyBytes = deviceTransportPrivateKey,
            publicKeyBytes = senderTransportKey
        )
        // Salt, info and length must match the wrap side exactly, or a different wrapping key
        // results.
        val wrappingKey = crypto.hkdfSha256(
            secret = sharedSecret,
            salt = ByteArray(0),
            info = "zone_key_wrapping".encodeToByteArray(),
            length = 32
        )
        // GCM checks its tag, so a wrong sender key or altered bytes does not produce the original
        // zone key.
        return crypto.aes256GcmDecrypt(
            key = wrappingKey,
            encryptedData = encrypted
        )
    }

    /**
     * Uses the same derivation as wrapZoneKey; the recipient unwraps with its own private key and
     * this device's public key.
     */
    private suspend fun wrapZoneKeyForRecipient(
        zoneKey: ByteArray,
        recipientTransportPublicKey: ByteArray,
        ownTransportPrivateKey: ByteArray
    ): ByteArray {
        val sharedSecret = crypto.p256DiffieHellman(
            privateKeyBytes = ownTransportPrivateKey,
            publicKeyBytes = recipientTransportPublicKey
        )
        val wrappingKey = crypto.hkdfSha256(
            secret = sharedSecret,
            salt = ByteArray(0),
            info = "zone_key_wrapping".encodeToByteArray(),
            length = 32
        )
        val encrypted = crypto.aes256GcmEncrypt(
            key = wrappingKey,
            plaintext = zoneKey
        )
        return serializeEncryptedData(encrypted)
    }

    /**
     * The opt-in is needed because the Cbor format is marked experimental.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private fun serializeEncryptedData(encrypted: EncryptedData): ByteArray {
        // The default Cbor instance is used on both sides, so encode and decode agree on the field
        // layout.
        return Cbor.encodeToByteArray(EncryptedData.serializer(), encrypted)
    }

    @OptIn(ExperimentalSerializationApi::class)
    private fun deserializeEncryptedData(data: ByteArray): EncryptedData {
        return Cbor.decodeFromByteArray(EncryptedData.serializer(), data)
    }
}
