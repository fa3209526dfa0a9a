/*
 * Asks the zone key request repository to request keys for each zone in the given list, naming the
 * device key inside the Available meta device key result, and returns the repository's Result
 * unchanged.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.UserZone

internal class RequestZoneKeysForExistingMembers(
    private val useCases: ZoneKeyRequestUseCasesImpl,
    private val metaDeviceKeyResult: MetaDeviceKeyResult,
) {
    suspend operator fun invoke(userZonesWithoutKeys: List<UserZone>): Result<Unit> {
        return useCases.zoneKeyRequestRepository.requestZoneKeyForExistingMembers(
            zoneIds = userZonesWithoutKeys.map { it.zoneId },
            deviceKeyId = (metaDeviceKeyResult as MetaDeviceKeyResult.Available)
                .metaDeviceKey.deviceKey.id,
        )
    }
}
