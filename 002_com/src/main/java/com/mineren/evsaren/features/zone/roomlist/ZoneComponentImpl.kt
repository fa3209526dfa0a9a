/*
 * Builds the state for one zone's screen and carries out the approve and ignore actions on that
 * zone's key requests. The init block starts four collectors on a lifecycle-bound scope. Each
 * collector changes only its own fields through update, so they do not overwrite one another. Key
 * requests are joined with the device keys they name before being published as pendingRequests.
 * onAdmitUser wraps the zone key for the requesting device and sends the approval. A failed
 * approval is mapped to an RpcErrorCode and stored in approvalError.
 */
package com.mineren.evsaren.features.zone.roomlist

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.ZoneKeyRequestWithDeviceKey
import com.mineren.evsaren.features.zone.timeline.TimelineComponent
import com.mineren.evsaren.features.zone.timeline.TimelineComponentImpl
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

class ZoneComponentImpl(
    componentContext: ComponentContext,
    zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onCommentsRequested: (TimelineItem) -> Unit,
) : ZoneComponent, ComponentContext by componentContext {

    private val zoneKey = zoneKey
    /**
     * The starting state holds only the decrypted key; zone, currentDevice, currentDeviceKey and
     * pendingRequests fill in as their collectors emit.
     */
    private val _uiState = MutableStateFlow(ZoneScreenState(decryptedZoneKey = zoneKey))

    override val uiState: StateFlow<ZoneScreenState> = _uiState.asStateFlow()

    /**
     * The child gets this component as its context, so it shares this component's lifecycle; its
     * comment navigation goes straight to onCommentsRequested.
     */
    override val timelineComponent: TimelineComponent = TimelineComponentImpl(
        componentContext = this,
        zoneKey = zoneKey,
        deps = deps,
        onNavigateToComments = onCommentsRequested,
    )

    private val zoneId = zoneKey.zoneId
    /**
     * The Essenty coroutineScope is cancelled when the lifecycle is destroyed; SupervisorJob keeps
     * one failing collector or action from cancelling the others.
     */
    private val componentScope =
        coroutineScope(deps.mainContext + SupervisorJob())

    init {
        componentScope.launch {
            // filterNotNull means a null emission leaves the last known zone in state instead of
            // clearing it; the two collectors below treat nulls the same way.
            deps.zoneRepository.observeZone(zoneId)
                .filterNotNull()
                .collect { zone ->
                    _uiState.update { state ->
                        state.copy(zone = zone)
                    }
                }
        }

        componentScope.launch {
            deps.deviceRepository.currentDevice
                .filterNotNull()
                .collect { device ->
                    _uiState.update { state ->
                        state.copy(currentDevice = device)
                    }
                }
        }

        componentScope.launch {
            deps.deviceKeyRepository.currentDeviceKey
                .filterNotNull()
                .collect { deviceKey ->
                    _uiState.update { state ->
                        state.copy(currentDeviceKey = deviceKey)
                    }

                }
        }

        componentScope.launch {
            // flatMapLatest cancels an unfinished device-key lookup when a newer request list
            // arrives, so a stale result cannot overwrite a newer one.
            deps.zoneKeyRequestRepository.observeZoneKeyRequests(zoneId)
                .flatMapLatest { requests ->
                    flow {
                        // Only emit device keys if we have requests
                        if (requests.isNotEmpty()) {
                            // isLoading is set while device keys load, so the screen can
                            // tell "still loading" apart from "no requests" (the empty list
                            // emitted below).
                            _uiState.update { state ->
                                state.copy(isLoading = true)
                            }

                            // The lookups run one after another, each taking the first value of
                            // its flow. mapNotNull drops keys that resolve to null, so three
                            // requests with one missing key yield two device keys.
                            val deviceKeys = requests.mapNotNull {
                                deps.deviceKeyRepository.observeDeviceKey(it.deviceKeyId).first()
                            }

                            // Requests are matched to keys by deviceKeyId and unmatched ones are
                            // dropped; two requests naming the same key both get that key.
                            val requestsWithDeviceKeys = requests
                                .mapNotNull { request ->
                                    val deviceKey = deviceKeys.find { it.id == request.deviceKeyId }
                                        ?: return@mapNotNull null
                                    ZoneKeyRequestWithDeviceKey(
                                        deviceKey = deviceKey,
                                        request = request,
                                    )
                                }

                            // The collector below stores this list and clears isLoading in a
                            // single update.
                            emit(requestsWithDeviceKeys)
                        } else {
                            // Emit empty list if no requests
                            emit(emptyList())
                        }
                    }
                }

                .collect { requestsWithDeviceKeys ->
                    _uiState.update { state ->
                        state.copy(
                            pendingRequests = requestsWithDeviceKeys,
                            isLoading = false,
                        )
                    }
                }
        }
    }

    override fun onAdmitUser(
        zoneKeyRequestWithDeviceKey: ZoneKeyRequestWithDeviceKey,
        decryptedZoneKey: DecryptedZoneKey,
        currentDevice: Device,
        currentDeviceKey: DeviceKey,
    ) {
        // Any earlier approval error is cleared first, so the screen stops showing a stale failure
        // while this attempt runs.
        componentScope.launch {
            _uiState.update { state ->
                state.copy(approvalError = null)
            }
            // The device and key are taken from the arguments, not from uiState, so the caller
            // must pass ones that are already loaded.
            val wrappedKeyWithTransportKey =
                deps.zoneKeyManager.wrapZoneKeyForDevice(
                    zoneKey = decryptedZoneKey,
                    recipientDeviceTransportKey = zoneKeyRequestWithDeviceKey.deviceKey.transportKey,
                    approvingDevice = currentDevice,
                    approvingDeviceKey = currentDeviceKey,
                )

            val result = deps.zoneKeyRequestRepository.approveZoneKeyRequest(
                requestId = zoneKeyRequestWithDeviceKey.request.id,
                wrappedKey = wrappedKeyWithTransportKey,
                wrappedByDeviceKeyId = currentDeviceKey.id,
            )
            // On success nothing is written here, and approvalError stays null from the reset
            // above.
            if (result is Result.Error) {
                println("Error approving request: ${result.error.message}")
                _uiState.update { state ->
                    state.copy(
                        approvalError = RpcErrorCode.fromErrorMessage(result.error.message),
                    )
                }
            }
        }
    }

    override fun onIgnoreRequest(requestId: String) {
        componentScope.launch {
            // The ignore call is passed both the request and the zone id, and this method updates
            // no screen state itself.
            deps.zoneKeyRequestIgnoreRepository.ignoreRequest(requestId, zoneId)
        }
    }
}
