/*
 * Backs the join-by-invite screen with a single screen-state flow, filled from the device,
 * device-key and user repositories as they load. Two coroutines started at construction write the
 * device details and a default display name. onJoinZone checks the code locally, then calls the
 * zone repository. On success it clears the code and hands the returned value to the
 * waiting-screen callback; on failure it records an error code.
 */
package com.mineren.evsaren.features.joinzone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.features.zonewaiting.WaitingReason
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultJoinZoneComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onNavigateBack: () -> Unit,
    private val onNavigateToZoneWaiting: (shortcode: String, reason: WaitingReason) -> Unit,
) : ComponentContext by componentContext, JoinZoneComponent {

    private val _uiState = MutableStateFlow(JoinZoneScreenState())
    override val uiState: StateFlow<JoinZoneScreenState> = _uiState.asStateFlow()

    /**
     * Scope bound to this component's lifecycle; SupervisorJob keeps one failing child, such as a
     * join request, from cancelling the device collector.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    init {
        // Collect device info
        componentScope.launch {
            // combine emits only after both filtered flows have produced a non-null value, then
            // again on each later change of either.
            combine(
                deps.deviceRepository.currentDevice.filterNotNull(),
                deps.deviceKeyRepository.currentDeviceKey.filterNotNull(),
            ) { device, deviceKey -> JoinZoneComponentInitState(device, deviceKey) }
                .collect { initState ->
                    _uiState.update { it.copy(currentDevice = initState.device, currentDeviceKey = initState.deviceKey) }
                }
        }

        // Pre-fill display name from user record
        componentScope.launch {
            // Any exception from the lookup leaves the state untouched, and a null user also ends
            // the coroutine with no change.
            try {
                val user = deps.userRepository.getCurrentUser() ?: return@launch
                // Only fills an empty name, so text typed before the lookup finishes is kept.
                _uiState.update { state ->
                    if (state.displayName.isEmpty()) state.copy(displayName = user.displayName)
                    else state
                }
            } catch (_: Exception) {
            }
        }
    }

    override fun onInviteCodeChanged(code: String) {
        // Stored uppercased, e.g. "ab12cd" becomes "AB12CD".
        _uiState.update { it.copy(inviteCode = code.uppercase()) }
    }

    override fun onDisplayNameChanged(name: String) {
        _uiState.update { it.copy(displayName = name) }
    }

    /**
     * Validates the passed shortcode, not uiState.inviteCode; "ABC12" fails the length check and
     * no request starts.
     */
    override fun onJoinZone(shortcode: String, deviceKey: DeviceKey) {
        if (shortcode.isBlank()) {
            _uiState.update { it.copy(error = "Invite code is required") }
            return
        }
        if (shortcode.length != 6) {
            _uiState.update { it.copy(error = "Invite code must be 6 characters") }
            return
        }

        componentScope.launch {
            // Clears both error fields before the call so a stale message or code doesn't survive
            // a retry.
            _uiState.update { it.copy(isJoining = true, error = null, errorCode = null) }
            // A blank display name, e.g. "  ", is sent as null.
            when (val result = deps.zoneRepository.joinZoneByInvite(
                shortcode = shortcode,
                userId = deviceKey.userId,
                deviceKeyId = deviceKey.id,
                displayName = _uiState.value.displayName.ifBlank { null },
            )) {
                is Result.Success -> {
                    _uiState.update { it.copy(inviteCode = "", isJoining = false) }
                    // result.data is passed on as the shortcode for the waiting screen.
                    onNavigateToZoneWaiting(result.data, WaitingReason.JOIN_REQUEST)
                }

                is Result.Error -> {
                    println("Error joining zone: ${result.error.message}")
                    // Only errorCode is set; error stays cleared from the request start.
                    _uiState.update {
                        it.copy(
                            isJoining = false,
                            errorCode = RpcErrorCode.fromErrorMessage(result.error.message),
                        )
                    }
                }
            }
        }
    }

    override fun onNavigateBack() {
        onNavigateBack.invoke()
    }

    data class JoinZoneComponentInitState(
        val device: Device,
        val deviceKey: DeviceKey,
    )
}
