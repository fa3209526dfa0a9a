package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * The transformLatest step for one emission of the user's zones: requests keys for the zones that
 * lack a decrypted one, and again whenever the user's decrypted keys change.
 */
@Suppress("FunctionName")
internal fun MissingZoneKeysLatestTransform(
    useCases: ZoneKeyRequestUseCasesImpl,
    metaDeviceKeyResult: MetaDeviceKeyResult.Available,
): suspend FlowCollector<Any?>.(List<UserZone>) -> Unit = { userZones ->
    emitAll(watchForMissingZoneKeys(metaDeviceKeyResult, useCases, flowOf(userZones)))
}
