/*
 * Drives the settings screen through one state flow holding the blocked-user count, the
 * delete-confirmation flag, separate progress flags for sign-out and account deletion, and the
 * last error message. Both actions follow the same pattern: they set their flag and clear the
 * error before launching. On success they call onLogout; on failure they store the error's message
 * and reset the flag. Account deletion takes two calls: onDeleteAccount only opens the
 * confirmation, and onConfirmDeleteAccount does the work. The zone settings child is built once,
 * at construction, and only when a zone key is passed.
 */
package com.mineren.evsaren.features.settings

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.settings.DefaultZoneSettingsComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultSettingsComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onBack: () -> Unit,
    private val onBlockedUsers: () -> Unit,
    private val onLogout: () -> Unit,
    activeZoneKey: DecryptedZoneKey?,
) : SettingsComponent, ComponentContext by componentContext {

    /**
     * SupervisorJob keeps a failure in one launched action from cancelling the blocked-user
     * collection or the other actions.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(SettingsScreenState())
    override val uiState: StateFlow<SettingsScreenState> = _uiState.asStateFlow()

    /**
     * Lives in its own child context. Leaving or deleting the zone closes Settings; the zone
     * screen below then finds the membership gone.
     */
    override val zoneSettings: ZoneSettingsComponent? =
        activeZoneKey?.let { zoneKey ->
            DefaultZoneSettingsComponent(
                componentContext = childContext(key = "zoneSettings"),
                zoneKey = zoneKey,
                deps = deps,
                onZoneExited = onBack,
            )
        }

    init {
        componentScope.launch {
            // The blocked-users entry shows only while someone is blocked.
            deps.userBlockRepository.observeBlockedUserIds().collect { ids ->
                _uiState.update { it.copy(blockedUserCount = ids.size) }
            }
        }
    }

    override fun onNavigateToBlockedUsers() = onBlockedUsers()

    override fun onSignOut() {
        // The flag is raised and the old error cleared before the launch, so the screen shows
        // progress at once. On success isSigningOut is never reset, since the screen is left
        // through onLogout.
        _uiState.update { it.copy(isSigningOut = true, error = null) }
        componentScope.launch {
            when (val result = deps.signOutUseCase.signOut()) {
                is Result.Success -> onLogout()
                is Result.Error -> _uiState.update {
                    it.copy(isSigningOut = false, error = result.error.message)
                }
            }
        }
    }

    override fun onDeleteAccount() {
        _uiState.update { it.copy(showDeleteConfirmation = true) }
    }

    override fun onDismissDeleteConfirmation() {
        _uiState.update { it.copy(showDeleteConfirmation = false) }
    }

    override fun onConfirmDeleteAccount() {
        // Closing the dialog and raising isDeletingAccount in one update means no frame shows
        // neither the dialog nor the progress.
        _uiState.update {
            it.copy(showDeleteConfirmation = false, isDeletingAccount = true, error = null)
        }
        componentScope.launch {
            // The account is removed on the server first; the local session is then signed out.
            when (val result = deps.userRepository.deleteUser()) {
                is Result.Success -> {
                    // The result of signOut is not inspected: onLogout runs whatever it returns.
                    deps.signOutUseCase.signOut()
                    onLogout()
                }
                is Result.Error -> _uiState.update {
                    // On failure the dialog stays closed and the message shows as error; the user
                    // must open the confirmation again to retry.
                    it.copy(isDeletingAccount = false, error = result.error.message)
                }
            }
        }
    }
}
