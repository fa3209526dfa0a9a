/*
 * Drives the waiting screen for one zone. At construction it starts collecting the decrypted-key
 * flow for zoneId: a null key keeps isWaiting true, and each non-null key is passed to
 * onNavigateToZone. The user actions update _uiState first, then launch repository calls in
 * componentScope. On success they navigate back; on error they reset isLeavingZone and show the
 * error message. Leaving is two-step: onLeaveZonePermanently only opens the confirmation, and
 * onConfirmLeaveZone sends the request.
 */
package com.mineren.evsaren.features.zonewaiting

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implementacja ZoneWaitingComponent.
 *
 * Obserwuje decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId) —
 * automatycznie przechodzi do Zone gdy klucz staje się dostępny.
 */
class DefaultZoneWaitingComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val zoneId: String,
    private val waitingReason: WaitingReason,
    private val onNavigateBack: () -> Unit,
    private val onNavigateToZone: (DecryptedZoneKey) -> Unit,
) : ZoneWaitingComponent, ComponentContext by componentContext {

    private val _uiState = kotlinx.coroutines.flow.MutableStateFlow(
        ZoneWaitingScreenState(waitingReason = waitingReason)
    )
    override val uiState: StateFlow<ZoneWaitingScreenState> = _uiState.asStateFlow()

    /**
     * The Essenty lifecycle cancels this scope on destroy, which stops the key collection and any
     * pending requests. SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    init {
        // Automatyczne przejście do Zone gdy klucz zostanie odebrany
        componentScope.launch {
            // This collection never ends by itself, so a key emitted again would call
            // onNavigateToZone again.
            deps.decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).collect { key ->
                if (key == null) {
                    // Brak klucza — dalej czekamy
                    _uiState.update { it.copy(isWaiting = true, error = null) }
                } else {
                    // Klucz dostępny — navigate to Zone
                    _uiState.update { it.copy(isWaiting = false) }
                    onNavigateToZone(key)
                }
            }
        }
    }

    override fun onKeepWaiting() {
        // Czeka dalej — zamyka ekran i wraca
        onNavigateBack()
    }

    override fun onWithdrawRequest() {
        // Cofnij prośbę o dostęp
        _uiState.update { it.copy(error = null, isLeavingZone = true) }
        // On success isLeavingZone stays true, because the screen is closed instead.
        componentScope.launch {
            // isLeavingZone is already true, so the screen can show progress while this suspends.
            when (val result = deps.zoneRepository.withdrawZoneKeyRequest(zoneId)) {
                is Result.Success -> onNavigateBack()
                is Result.Error -> _uiState.update {
                    it.copy(isLeavingZone = false, error = result.error.message)
                }
            }
        }
    }

    override fun onLeaveZonePermanently() {
        // This only opens the dialog; nothing is sent until onConfirmLeaveZone.
        _uiState.update { it.copy(showLeaveConfirmation = true) }
    }

    override fun onConfirmLeaveZone() {
        // Opuść Zone
        _uiState.update { it.copy(error = null, showLeaveConfirmation = false, isLeavingZone = true) }
        componentScope.launch {
            when (val result = deps.zoneRepository.requestLeaveZone(zoneId)) {
                is Result.Success -> onNavigateBack()
                is Result.Error -> _uiState.update {
                    it.copy(isLeavingZone = false, error = result.error.message)
                }
            }
        }
    }

    override fun onDismissLeaveDialog() {
        _uiState.update { it.copy(showLeaveConfirmation = false) }
    }
}
