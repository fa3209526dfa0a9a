/*
 * Turns each zone list the user emits into the zone-key ids that still lack a decrypted key, and
 * asks existing members for them whenever any are missing. The metaDeviceKeyResult must be
 * Available; the cast throws otherwise when the flow is collected.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

// Restarts the missing-key check each time the user's zone list changes.
@OptIn(ExperimentalCoroutinesApi::class)
fun watchForMissingZoneKeys(
    metaDeviceKeyResult: MetaDeviceKeyResult,
    zoneKeyRequestUseCases: ZoneKeyRequestUseCasesImpl,
    userZones: Flow<List<UserZone>>,
) =
    userZones.flatMapLatest { zones ->
        val userId = (metaDeviceKeyResult as MetaDeviceKeyResult.Available).metaDeviceKey.device.userId
        zoneKeyRequestUseCases
            .filterUserZonesMissingDecryptedZoneKeys(zones, userId)
            .onEach { missingZoneKeyIds ->
                if (missingZoneKeyIds.isNotEmpty()) {
                    // The request runs inside onEach, so the ids reach collectors only after it
                    // returns; an empty list skips the request but is still emitted.
                    RequestZoneKeysForExistingMembers(
                        zoneKeyRequestUseCases,
                        metaDeviceKeyResult
                    )(missingZoneKeyIds)
                }
            }
    }
