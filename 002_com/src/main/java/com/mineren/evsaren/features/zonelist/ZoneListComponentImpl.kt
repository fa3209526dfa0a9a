/*
 * Feeds the zone list screen by collecting the user's zones, with their key status, into a state
 * flow, and turns clicks into navigation callbacks. Picking a zone opens it only when its key is
 * decrypted; otherwise it opens the waiting screen with a missing-key reason.
 */
package com.mineren.evsaren.features.zonelist

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zonewaiting.WaitingReason
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ZoneListComponentImpl(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onNavigateToZone: (DecryptedZoneKey) -> Unit,
    private val onNavigateToZoneWaiting: (zoneId: String, reason: WaitingReason) -> Unit,
    private val onNavigateToCreateZone: () -> Unit,
    private val onNavigateToJoinZone: () -> Unit
) : ZoneListComponent, ComponentContext by componentContext {

    /**
     * Starts in loading; each emitted zone list replaces the zones and clears both loading and any
     * error.
     */
    private val _uiState = MutableStateFlow(ZoneListScreenState(isLoading = true))
    override val uiState: StateFlow<ZoneListScreenState> = _uiState.asStateFlow()

    /**
     * Scope tied to this component's lifecycle, so the collection started in init stops when the
     * component is destroyed.
     */
    private val coroutineScope = coroutineScope(deps.mainContext)

    init {
        coroutineScope.launch {
            deps.observeUserZonesWithKeyStatusUseCase()
                .collect { zones ->
                    _uiState.update { it.copy(zones = zones, isLoading = false, error = null) }
                }
        }
    }

    override fun onCreateZoneClick() = onNavigateToCreateZone()

    override fun onJoinZoneClick() = onNavigateToJoinZone()

    override fun onZoneSelected(zoneId: String) {
        // Searches only the last emitted list, so an unknown id, or one picked before the first
        // emission, also goes to the waiting screen.
        val target = _uiState.value.zones.firstOrNull { it.zone.id == zoneId }
        if (target?.decryptedKey != null) {
            deps.userPreferencesRepository.setLastActiveZoneId(zoneId)
            onNavigateToZone(target.decryptedKey)
        } else {
            onNavigateToZoneWaiting(zoneId, WaitingReason.MISSING_KEY)
        }
    }
}
