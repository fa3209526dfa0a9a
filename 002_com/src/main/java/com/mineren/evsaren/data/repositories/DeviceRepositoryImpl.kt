/*
 * Keeps one device per user in observable secure storage: a random device id, a P-256 signing key
 * pair and a P-256 key agreement key pair, with each key half stored Base64-encoded under its own
 * user-scoped entry. initializeDevice writes the five entries when any of them is missing,
 * observeDeviceForUser rebuilds a Device from them, and clearDeviceKeysForUser deletes them.
 * currentDevice points that observation at whichever user the auth session reports.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.StorageException
import com.mineren.evsaren.core.storage.ObservableSecureStorage
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.KeyPair
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class DeviceRepositoryImpl(
    private val crypto: Crypto,
    private val storage: ObservableSecureStorage,
    private val authRepository: AuthRepository
) : DeviceRepository {

    // Follows the signed-in user; emits null while no session is authenticated.
    override val currentDevice: Flow<Device?> = authRepository.currentSession.flatMapLatest { session ->
        if (session is ClientAuthSession.Authenticated) {
            // flatMapLatest cancels the previous user's observation as soon as the session
            // changes, so values from a signed-out user are not mixed in.
            observeDeviceForUser(session.userId)
        } else {
            flowOf(null)
        }
    }

    /**
     * For userId "u1" and baseKey "device_id" this gives "u1:device_id". The prefix keeps each
     * user's entries apart in shared storage.
     */
    private fun getUserScopedKey(userId: String, baseKey: String): String {
        return "$userId:$baseKey"
    }

    override fun observeDeviceByUserId(userId: String): Flow<Device?> {
        // distinctUntilChanged drops an emission that equals the previous one, for example when
        // storage re-emits the same values.
        return observeDeviceForUser(userId).distinctUntilChanged()
    }

    override suspend fun initializeDevice(userId: String): Result<Unit> {
        return try {
            // If all five entries already exist, this returns without regenerating anything, so
            // existing keys are kept. If only some entries exist, all five are generated again and
            // overwritten.
            if (areKeysInitialized(userId)) {
                return Result.Success(Unit)
            }

            val deviceId = UUID.randomUUID().toString()
            val identityKeyPair = crypto.generateP256SigningKeyPair()
            val transportKeyPair = crypto.generateP256KeyAgreementKeyPair()

            // The saves run one after another. If one throws partway, only part of the set is
            // written. The next call sees that set as incomplete and rewrites all five entries.
            storage.save(getUserScopedKey(userId, "device_id"), deviceId)
            storage.save(getUserScopedKey(userId, "device_identity_public"), crypto.base64Encode(identityKeyPair.publicKey))
            storage.save(getUserScopedKey(userId, "device_identity_private"), crypto.base64Encode(identityKeyPair.privateKey))
            storage.save(getUserScopedKey(userId, "device_transport_public"), crypto.base64Encode(transportKeyPair.publicKey))
            storage.save(getUserScopedKey(userId, "device_transport_private"), crypto.base64Encode(transportKeyPair.privateKey))

            Result.Success(Unit)
        } catch (e: StorageException) {
            // Only these two exception types become Result.Error. Any other exception reaches the
            // caller.
            Result.Error(AppError.Unknown(e))
        } catch (e: IllegalStateException) {
            Result.Error(AppError.Unknown(e))
        }
    }

    private suspend fun areKeysInitialized(userId: String): Boolean {
        // The && chain stops at the first missing entry.
        return storage.get(getUserScopedKey(userId, "device_id")) != null &&
                storage.get(getUserScopedKey(userId, "device_identity_public")) != null &&
                storage.get(getUserScopedKey(userId, "device_identity_private")) != null &&
                storage.get(getUserScopedKey(userId, "device_transport_public")) != null &&
                storage.get(getUserScopedKey(userId, "device_transport_private")) != null
    }

    private fun observeDeviceForUser(userId: String): Flow<Device?> {
        // combine emits only once every input has emitted, and filterNotNull hides missing
        // entries. So nothing is emitted until all five exist, and a deleted entry yields no null
        // Device.
        return combine(
            storage.observe(getUserScopedKey(userId, "device_id")).filterNotNull(),
            storage.observe(getUserScopedKey(userId, "device_identity_public")).filterNotNull(),
            storage.observe(getUserScopedKey(userId, "device_identity_private")).filterNotNull(),
            storage.observe(getUserScopedKey(userId, "device_transport_public")).filterNotNull(),
            storage.observe(getUserScopedKey(userId, "device_transport_private")).filterNotNull()
        ) { deviceId, idPub, idPriv, transPub, transPriv ->
            Device(
                deviceId = deviceId,
                userId = userId,
                deviceName = null,
                identityKeyPair = KeyPair(crypto.base64Decode(idPub), crypto.base64Decode(idPriv)),
                transportKeyPair = KeyPair(crypto.base64Decode(transPub), crypto.base64Decode(transPriv)),
                // Secure storage keeps no creation or last-use time for the device.
                createdAt = 0L,
                lastUsedAt = null
            )
        }
    }

    /**
     * Deletions return no Result, so a storage failure propagates to the caller and can leave the
     * remaining entries in place.
     */
    override suspend fun clearDeviceKeysForUser(userId: String) {
        storage.delete(getUserScopedKey(userId, "device_id"))
        storage.delete(getUserScopedKey(userId, "device_identity_public"))
        storage.delete(getUserScopedKey(userId, "device_identity_private"))
        storage.delete(getUserScopedKey(userId, "device_transport_public"))
        storage.delete(getUserScopedKey(userId, "device_transport_private"))
    }
}
