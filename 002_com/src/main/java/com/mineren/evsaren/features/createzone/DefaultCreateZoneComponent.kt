/*
 * Holds the create-zone form state and turns a submitted name, description, device and device key
 * into a new zone, then navigates once that zone's decrypted key appears. One init coroutine
 * copies the current device and device key into the state, and the change handlers edit the form
 * fields. onCreateZone validates the form and calls the zone repository. A successful call only
 * records createdZoneId, and the second init coroutine reacts to that field, so navigation waits
 * on the key repository rather than on the create call. All state lives in one StateFlow that
 * every step updates through copy.
 */
package com.mineren.evsaren.features.createzone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultCreateZoneComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onNavigateBack: () -> Unit,
    private val onNavigateToZone: (DecryptedZoneKey) -> Unit
) : CreateZoneComponent, ComponentContext by componentContext {

    /**
     * Private mutable holder; callers only see the read-only uiState.
     */
    private val _uiState = MutableStateFlow(CreateZoneScreenState())
    override val uiState: StateFlow<CreateZoneScreenState> = _uiState.asStateFlow()

    data class CreateZoneComponentInitState(
        val device: Device,
        val deviceKey: DeviceKey,
    )

    /**
     * The SupervisorJob keeps a failure in one init coroutine from cancelling the other, and the
     * Essenty coroutineScope ties both to this component's lifecycle.
     */
    private val componentScope = coroutineScope(
        deps.mainContext + SupervisorJob()
    )

    init {
        // combine emits nothing until both device and device key are non-null, then emits again
        // whenever either changes, so the state carries the latest pair.
        componentScope.launch {
            combine(
                deps.deviceRepository.currentDevice.filterNotNull(),
                deps.deviceKeyRepository.currentDeviceKey.filterNotNull()
            ) { device, deviceKey ->
                CreateZoneComponentInitState(
                    device = device,
                    deviceKey = deviceKey,
                )
            }.collect { initState ->
                _uiState.update {
                    it.copy(
                        currentDevice = initState.device,
                        currentDeviceKey = initState.deviceKey
                    )
                }
            }
        }

        // Second coroutine: observe decrypted zone key once zone is created
        componentScope.launch {
            // Setting createdZoneId is the trigger here. transformLatest restarts the key
            // observation on each new zone id, and filterNotNull waits until the
            // decrypted key exists. Navigation fires once per created zone.
            uiState
                .filter { it.createdZoneId != null }
                .map { it.createdZoneId!! }
                .distinctUntilChanged()
                .transformLatest { zoneId ->
                    emitAll(
                        deps.decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId)
                            .filterNotNull()
                            .take(1)
                    )
                }
                .collect { decryptedKey ->
                    onNavigateToZone(decryptedKey)
                }
        }

    }

    override fun onZoneNameChanged(name: String) {
        _uiState.update { it.copy(zoneName = name) }
    }

    override fun onZoneDescriptionChanged(description: String) {
        _uiState.update { it.copy(zoneDescription = description) }
    }

    override fun onCreateZone(device: Device, deviceKey: DeviceKey) {
        val currentState = _uiState.value
        // A name of only spaces, such as "   ", counts as blank, so the error is set and no
        // request starts.
        if (currentState.zoneName.isBlank()) {
            _uiState.update { it.copy(error = "Zone name is required") }
            return
        }

        // Runs in a scope built from mainContext, separate from componentScope; the name and
        // description sent are the ones read into currentState before launch.
        coroutineScope(deps.mainContext).launch {
            // Clears both error fields so a retry does not show the previous failure while the
            // request is running.
            _uiState.update { it.copy(isCreating = true, error = null, errorCode = null) }

            // A blank description such as "" or "  " is sent as null.
            when (val result = deps.zoneRepository.createZone(
                name = currentState.zoneName,
                device = device,
                deviceKey = deviceKey,
                description = currentState.zoneDescription.ifBlank { null }
            )) {
                is Result.Success -> {
                    _uiState.update {
                        // Setting createdZoneId is what starts the navigation flow in init;
                        // nothing here navigates directly.
                        it.copy(isCreating = false, createdZoneId = result.data.zone.id)
                    }
                }
                is Result.Error -> {
                    println("Error creating zone: ${result.error.message}")
                    _uiState.update {
                        // Only errorCode is set on failure, derived from the error message; error
                        // stays null because it was cleared when this call started.
                        it.copy(
                            isCreating = false,
                            errorCode = RpcErrorCode.fromErrorMessage(result.error.message)
                            )
                    }
                }
            }
        }
    }

    override fun onNavigateBack() {
        onNavigateBack.invoke()
    }
}
