/*
 * Watches the signed-in user's zone memberships and deletes that user's decrypted zone key for
 * each zone that leaves the set. transformLatest cancels the previous user's collection when the
 * user id changes, so tracking restarts from an empty set. start launches this in ioScope and
 * returns immediately.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

class LeaveZoneOrchestratorImpl(
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val ioScope: CoroutineScope,
) : LeaveZoneOrchestrator{
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun start() {
        authRepository.currentUserId
            .transformLatest { userId ->
                val flow = when (userId) {
                    // When signed out, a single placeholder emission is made, so no zones are
                    // observed and no keys are deleted.
                    null -> flowOf(null to emptySet<String>())
                    else -> {
                        // The first emission removes nothing. For example, {a,b} followed by {b}
                        // deletes only a's key.
                        var previous = emptySet<String>()
                        userZoneRepository.observeZoneIdsByUserId(userId)
                            .map { ids -> ids.toSet() }
                            .onEach { ids ->
                                // Drop the decrypted keys of zones the user is no longer in
                                val removed = previous - ids
                                removed.forEach { zoneId ->
                                    decryptedZoneKeyRepository.deleteDecryptedZoneKey(
                                        userId = userId,
                                        zoneId = zoneId
                                    )
                                }
                                previous = ids
                            }
                    }
                }

                // Suspends until the inner flow ends or a new user id cancels it.
                emitAll(flow)
            }
            .launchIn(ioScope)
    }
}
