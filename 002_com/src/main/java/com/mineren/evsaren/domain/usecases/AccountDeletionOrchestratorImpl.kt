/*
 * Watches every user, including deleted ones, and clears local data for each user marked deleted:
 * sign-in, device keys and decrypted zone keys. start turns the user stream into a set of deleted
 * ids and pairs each id with its zone ids in a map. Each map it emits runs cleanupUserData once
 * per entry. Each call to start launches another collector in ioScope.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*

class AccountDeletionOrchestratorImpl(
    private val userRepository: UserRepository,
    private val userZoneRepository: UserZoneRepository,
    private val signOutUseCase: SignOutUseCase,
    private val deviceRepository: DeviceRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val ioScope: CoroutineScope,
) : AccountDeletionOrchestrator {

    /**
     * Reactive entry point: watches for deleted users and cleans up their local data.
     */
    override fun start() {
        // distinctUntilChanged keeps updates that leave the deleted set unchanged from restarting
        // the zone streams. When the set does change, transformLatest cancels the old combine;
        // going from {a} to {a,b} re-subscribes both ids.
        userRepository.observeAllUsersIncludingDeleted()
            .map { users ->
                // Only interested in currently deleted users
                users
                    .filter { it.deletedAt != null }
                    .map { it.id }
                    .toSet()
            }
            .distinctUntilChanged()
            .transformLatest { deletedUserIds ->
                // For each deleted user, observe (userId -> zoneIds) from the user-zone repository.
                val pairsFlow =
                    if (deletedUserIds.isEmpty()) flowOf(emptyMap())
                    else combine(
                        deletedUserIds.map { userId ->
                            userZoneRepository.observeZoneIdsByUserIdIncludingDeleted(userId)
                                .map { zoneIds -> userId to zoneIds }
                        }
                    ) { pairs -> pairs.toMap() }

                // combine emits once every per-user flow has emitted. A later zone change for one
                // user re-emits the whole map, so cleanup runs again for every deleted user.
                emitAll(pairsFlow)
            }
            .onEach { userZoneMap ->
                userZoneMap.forEach { (userId, zoneIds) ->
                    cleanupUserData(userId, zoneIds)
                }
            }
            .launchIn(ioScope)
    }

    // Steps run in order for one user at a time, inside the collector's coroutine.
    private suspend fun cleanupUserData(userId: String, zoneIds: List<String>) {
        // Sign out locally if this device is signed in as the deleted user
        signOutUseCase.signOutIfUser(userId)
        deviceRepository.clearDeviceKeysForUser(userId)

        // An empty zone list deletes no zone keys, but the sign-out and device-key steps still
        // run.
        zoneIds.forEach { zoneId ->
            decryptedZoneKeyRepository.deleteDecryptedZoneKey(userId, zoneId)
        }
    }
}
