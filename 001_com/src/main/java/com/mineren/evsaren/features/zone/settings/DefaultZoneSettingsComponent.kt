/*
 * Drives a zone's settings screen by holding one ZoneSettingsScreenState in a MutableStateFlow
 * that the UI reads through uiState. At construction, coroutines on componentScope collect the
 * zone, member settings, permission, user-settings and invite-code flows and pass each emission to
 * a collector object built with this component. User-action handlers launch repository writes on
 * the same scope. On Result.Error they put the message into error; on Result.Success they leave
 * the state alone. Toggles that need a permission turn a setting off directly only when the
 * permission is held and the setting is on, and otherwise hand off to permission-aware helpers. A
 * separate watcher calls onZoneExited at most once, when the current user stops appearing among
 * the zone's members.
 */
package com.mineren.evsaren.features.zone.settings

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.ZoneSettingsHint
import com.mineren.evsaren.ui.snackbar.SnackbarMessage
import com.mineren.evsaren.ui.snackbar.SnackbarMessageKey
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update

/**
 * Screen component for one zone, identified by the decrypted key passed in; onZoneExited is the
 * callback invoked when membership is lost.
 */
class DefaultZoneSettingsComponent(
    componentContext: ComponentContext,
    internal val zoneKey: DecryptedZoneKey,
    internal val deps: ComponentDeps,
    private val onZoneExited: () -> Unit,
) : ZoneSettingsComponent,
    ComponentContext by componentContext {

    /**
     * The essenty coroutineScope is cancelled when this component's lifecycle is destroyed, which
     * stops every observer and pending write below. SupervisorJob keeps one failing child
     * coroutine from cancelling its siblings.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    /**
     * Read once from the key; every repository call in this class uses this value.
     */
    internal val zoneId: String = zoneKey.zoneId

    /**
     * Feature flags are read only once, at construction, so a flag that changes later does not
     * reach an open screen.
     */
    internal val _uiState = MutableStateFlow(
        ZoneSettingsScreenState(
            autoCheckinAvailable = deps.featureFlags.isEnabled(Feature.AUTO_CHECKIN),
            eventsEnabled = deps.featureFlags.isEnabled(Feature.EVENTS),
        )
    )
    override val uiState: StateFlow<ZoneSettingsScreenState> = _uiState.asStateFlow()

    /**
     * Every observer starts as soon as the component is built. Each one runs in its own coroutine,
     * so a slow or silent flow does not hold back the others.
     */
    init {
        componentScope.launch {
            // combine emits nothing until both the zone and the user id are non-null. Until then
            // zoneName and isOwner keep their defaults from ZoneSettingsScreenState.
            combine(
                deps.zoneRepository.observeZone(zoneId).filterNotNull(),
                deps.authRepository.currentUserId.filterNotNull(),
            ) { zone, userId -> zone to (zone.ownerId == userId) }
                .collect(ZoneAndOwnerCollector(this@DefaultZoneSettingsComponent))
        }

        // Settings rows of this zone that belong to other users. For example, 4 rows that include
        // the current user give memberCount = 3.
        val otherMembersSettings = combine(
            deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneId),
            deps.authRepository.currentUserId.filterNotNull(),
        ) { settings, userId ->
            settings.filter { it.userId != userId }
        }

        // combine emits nothing until both the current user's settings and the other-member count
        // have each emitted once.
        componentScope.launch {
            combine(
                deps.userZoneSettingsRepository.observeCurrentUserSettingsByZone(zoneId),
                otherMembersSettings.map { it.size },
                ::Pair,
            ).collect(SettingsAndMemberCountCollector(this@DefaultZoneSettingsComponent))
        }

        // Collapsing the colors into a set merges duplicates; for example, three other members
        // using colors 2, 2 and 5 give {2, 5}.
        componentScope.launch {
            // The colors other members use are taken.
            otherMembersSettings
                .map { settings -> settings.map { it.userColor }.toSet() }
                .collect(TakenNumbersCollector(this@DefaultZoneSettingsComponent))
        }

        // The toggle handlers below read locationPermissionState from _uiState, not from this
        // repository, so they act on whatever value was last written into the state.
        componentScope.launch {
            deps.locationPermissionRepository.state
                .collect(LocationPermissionCollector(this@DefaultZoneSettingsComponent))
        }

        // Read by the notification and prompted check-in toggles through
        // notificationPermissionState in _uiState.
        componentScope.launch {
            deps.notificationPermissionRepository.state
                .collect(NotificationPermissionCollector(this@DefaultZoneSettingsComponent))
        }

        componentScope.launch {
            deps.userSettingsRepository.observeCurrentUserSettings()
                .collect(UserSettingsCollector(this@DefaultZoneSettingsComponent))
        }

        // Observers are set up inside init, so they are live before any handler can run.
        observeInviteCode()

        // Exit the zone once the user is no longer a member
        observeZoneMembershipLoss()
    }

    /**
     * flatMapLatest restarts the membership query whenever the user id changes. dropWhile skips
     * leading true values, filter passes only false, and take(1) completes after the first false.
     * Example: true, true, false calls onZoneExited once; a first emission of false calls it right
     * away. After that the flow completes, so rejoining is no longer watched.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeZoneMembershipLoss() {
        deps.authRepository.currentUserId
            .filterNotNull()
            .flatMapLatest { userId ->
                deps.userZoneRepository.observeUserZonesByZoneId(zoneId)
                    .map { userZones -> userZones.any { it.userId == userId } }
            }
            .dropWhile { it } // Ignore initial true emissions
            .filter { !it }   // Only react when membership becomes false
            .take(1)
            .onEach { onZoneExited() }
            .launchIn(componentScope)
    }

    /**
     * Runs for the component's lifetime; the code is handed to InviteCodeCollector as the
     * repository emits it.
     */
    private fun observeInviteCode() {
        componentScope.launch {
            deps.inviteCodeRepository.observeInviteCodeByZoneId(zoneId)
                .collect(InviteCodeCollector(this@DefaultZoneSettingsComponent))
        }
    }

    /**
     * Only opens the confirmation; nothing is deleted until onConfirmDeleteZone.
     */
    override fun onDeleteZoneClicked() {
        _uiState.update {
            it.copy(showDeleteConfirmation = true)
        }
    }

    override fun onDismissDeleteConfirmation() {
        _uiState.update {
            it.copy(showDeleteConfirmation = false)
        }
    }

    /**
     * The dialog is closed, the busy flag is set and any old error is cleared before the request
     * is sent. Only an error resets isDeletingZone here; on success the flag stays set.
     */
    override fun onConfirmDeleteZone() {
        _uiState.update {
            it.copy(showDeleteConfirmation = false, isDeletingZone = true, error = null)
        }
        componentScope.launch {
            when (val result = deps.zoneRepository.requestDeleteZone(zoneId)) {
                is Result.Error -> _uiState.update {
                    it.copy(isDeletingZone = false, error = result.error.message)
                }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Only opens the confirmation; leaving happens in onConfirmLeaveZone.
     */
    override fun onLeaveZoneClicked() {
        _uiState.update {
            it.copy(showLeaveConfirmation = true)
        }
    }

    override fun onDismissLeaveConfirmation() {
        _uiState.update {
            it.copy(showLeaveConfirmation = false)
        }
    }

    /**
     * Same pattern as deletion: isLeavingZone is cleared only on error and stays set on success.
     */
    override fun onConfirmLeaveZone() {
        _uiState.update {
            it.copy(showLeaveConfirmation = false, isLeavingZone = true, error = null)
        }
        componentScope.launch {
            when (val result = deps.zoneRepository.requestLeaveZone(zoneId)) {
                is Result.Error -> _uiState.update {
                    it.copy(isLeavingZone = false, error = result.error.message)
                }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Revealing also hides the invite hint if it is showing.
     */
    override fun onRevealInviteCodeClicked() {
        dismissHint(ZoneSettingsHint.INVITE)

        // Short-circuit if the code is already loaded
        if (_uiState.value.inviteCode != null) {
            _uiState.update { it.copy(isInviteCodeRevealed = true) }
            return
        }

        // This path runs only when inviteCode is still null. On success it sets just the reveal
        // flags and writes no code into the state itself.
        _uiState.update { it.copy(isRevealingInviteCode = true, error = null) }
        componentScope.launch {
            when (val result = deps.revealInviteCodeUseCase(zoneKey)) {
                is Result.Success -> _uiState.update {
                    it.copy(isInviteCodeRevealed = true, isRevealingInviteCode = false)
                }
                is Result.Error -> _uiState.update {
                    it.copy(isRevealingInviteCode = false, error = result.error.message)
                }
            }
        }
    }

    /**
     * The copy itself happens elsewhere; this only shows the confirmation snackbar.
     */
    override fun onInviteCodeCopied() {
        componentScope.launch {
            deps.snackbarService.show(
                SnackbarMessage.Success(SnackbarMessageKey.INVITE_CODE_COPIED)
            )
        }
    }

    /**
     * The color goes straight to the repository; taken colors are not checked here.
     */
    override fun onUserColorSelected(color: Int) {
        dismissHint(ZoneSettingsHint.COLOR)
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setUserColor(zoneId, color)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * The name is passed unchanged; errors appear through error.
     */
    override fun onDisplayNameSubmitted(name: String) {
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setDisplayName(zoneId, name)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * hasWhenInUse holds for any Determined level that orders at or above WhenInUse under
     * LocationAccessLevel's comparison. Location is turned off directly only when that permission
     * is held and location is currently on. Every other case, including on-without-permission,
     * goes to locationEnabledToggled.
     */
    override fun onLocationEnabledToggled() {
        dismissHint(ZoneSettingsHint.LOCATION)
        val state = _uiState.value
        val permState = state.locationPermissionState
        val hasWhenInUse = permState is LocationPermissionState.Determined &&
            permState.allowedWhen >= LocationAccessLevel.WhenInUse

        if (hasWhenInUse && state.locationEnabled) {
            componentScope.launch {
                when (val result = deps.userZoneSettingsRepository.setLocationEnabled(zoneId, false)) {
                    is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                    is Result.Success -> {}
                }
            }
        } else {
            componentScope.launch {
                // Ask for permission first when it is missing, then turn location on
                locationEnabledToggled(hasWhenInUse, permState)
            }
        }
    }

    /**
     * Unlike the foreground toggle, this needs exactly Always; a WhenInUse grant sends the request
     * through BackgroundLocationToggleHandler.
     */
    override fun onBackgroundLocationToggled() {
        dismissHint(ZoneSettingsHint.LOCATION)
        val state = _uiState.value
        val permState = state.locationPermissionState
        val hasAlwaysAccess = permState is LocationPermissionState.Determined &&
            permState.allowedWhen == LocationAccessLevel.Always

        if (hasAlwaysAccess && state.backgroundLocationEnabled) {
            componentScope.launch {
                when (val result = deps.userZoneSettingsRepository.setBackgroundLocationEnabled(zoneId, false)) {
                    is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                    is Result.Success -> {}
                }
            }
        } else {
            componentScope.launch {
                // Ask for background permission first when it is missing, then turn it on
                BackgroundLocationToggleHandler(hasAlwaysAccess, permState, this@DefaultZoneSettingsComponent).execute()
            }
        }
    }

    /**
     * The new value is the negation of the state seen at tap time; for example, shareFullLocation
     * false sends true. Nothing here changes the local field directly.
     */
    override fun onShareFullLocationToggled() {
        dismissHint(ZoneSettingsHint.LOCATION)
        val current = _uiState.value.shareFullLocation
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setShareFullLocation(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Same negation pattern; the switch moves only when the settings state is updated again.
     */
    override fun onEnableAutoCheckinsToggled() {
        dismissHint(ZoneSettingsHint.LOCATION)
        val current = _uiState.value.enableAutoCheckins
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setEnableAutoCheckins(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Turned off directly only when notification permission is Determined and granted and the
     * setting is on; otherwise enablePromptedCheckinsToggled handles the permission request and
     * enabling.
     */
    override fun onEnablePromptedCheckinsToggled() {
        dismissHint(ZoneSettingsHint.LOCATION)
        val state = _uiState.value
        val permState = state.notificationPermissionState
        val hasNotificationPermission = permState is NotificationPermissionState.Determined &&
            permState.granted

        if (hasNotificationPermission && state.enablePromptedCheckins) {
            componentScope.launch {
                when (val result = deps.userZoneSettingsRepository.setEnablePromptedCheckins(zoneId, false)) {
                    is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                    is Result.Success -> {}
                }
            }
        } else {
            componentScope.launch {
                // Ask for notification permission first when it is missing, then turn it on
                enablePromptedCheckinsToggled(hasNotificationPermission, permState)
            }
        }
    }

    /**
     * Same permission rule as prompted check-ins, applied to the zone's general notification
     * switch.
     */
    override fun onNotificationsEnabledToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val state = _uiState.value
        val permState = state.notificationPermissionState
        val hasPermission = permState is NotificationPermissionState.Determined && permState.granted

        if (hasPermission && state.notificationsEnabled) {
            componentScope.launch {
                when (val result = deps.userZoneSettingsRepository.setNotificationsEnabled(zoneId, false)) {
                    is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                    is Result.Success -> {}
                }
            }
        } else {
            componentScope.launch {
                // Ask for notification permission first when it is missing, then turn it on
                notificationsEnabledToggled(hasPermission, permState)
            }
        }
    }

    /**
     * Inverts candyNotificationsEnabled with no permission check.
     */
    override fun onCandyNotificationsToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val current = _uiState.value.candyNotificationsEnabled
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setCandyNotificationsEnabled(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Inverts noteNotificationsEnabled with no permission check.
     */
    override fun onNoteNotificationsToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val current = _uiState.value.noteNotificationsEnabled
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setNoteNotificationsEnabled(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Inverts eventsNotificationsEnabled with no permission check.
     */
    override fun onEventsNotificationsToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val current = _uiState.value.eventsNotificationsEnabled
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setEventsNotificationsEnabled(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Inverts eventInvitesNotificationsEnabled with no permission check.
     */
    override fun onEventInvitesNotificationsToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val current = _uiState.value.eventInvitesNotificationsEnabled
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setEventInvitesNotificationsEnabled(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Inverts eventActivityNotificationsEnabled with no permission check.
     */
    override fun onEventActivityNotificationsToggled() {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        val current = _uiState.value.eventActivityNotificationsEnabled
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.setEventActivityNotificationsEnabled(zoneId, !current)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * This writes user-wide settings, not this zone's. The call's return value is not inspected,
     * so nothing here sets error.
     */
    override fun onInteractiveWakeHourSelected(hour: Int) {
        dismissHint(ZoneSettingsHint.NOTIFICATIONS)
        componentScope.launch {
            deps.userSettingsRepository.updateInteractiveWakeHour(hour)
        }
    }

    /**
     * Implicit dismissal, called from the action handlers. It writes only when the hint is
     * currently shown, so repeated taps do not repeat the request, and its result is ignored.
     */
    private fun dismissHint(hint: ZoneSettingsHint) {
        val state = _uiState.value
        val isVisible = when (hint) {
            ZoneSettingsHint.COLOR -> state.showColorHint
            ZoneSettingsHint.LOCATION -> state.showLocationHint
            ZoneSettingsHint.INVITE -> state.showInviteHint
            ZoneSettingsHint.NOTIFICATIONS -> state.showNotificationsHint
        }
        if (!isVisible) return
        componentScope.launch {
            deps.userZoneSettingsRepository.dismissHint(zoneId, hint)
        }
    }

    /**
     * Explicit dismissal always writes, whatever the hint's visibility, and reports a failure
     * through error, unlike dismissHint.
     */
    override fun onDismissColorHint() {
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.dismissHint(zoneId, ZoneSettingsHint.COLOR)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Explicit dismissal of the location hint; same rule as the color hint.
     */
    override fun onDismissLocationHint() {
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.dismissHint(zoneId, ZoneSettingsHint.LOCATION)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Explicit dismissal of the invite hint; same rule as the color hint.
     */
    override fun onDismissInviteHint() {
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.dismissHint(zoneId, ZoneSettingsHint.INVITE)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

    /**
     * Explicit dismissal of the notifications hint; same rule as the color hint.
     */
    override fun onDismissNotificationsHint() {
        componentScope.launch {
            when (val result = deps.userZoneSettingsRepository.dismissHint(zoneId, ZoneSettingsHint.NOTIFICATIONS)) {
                is Result.Error -> _uiState.update { it.copy(error = result.error.message) }
                is Result.Success -> {}
            }
        }
    }

}
