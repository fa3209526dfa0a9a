package com.mineren.evsaren.features.zonewaiting

import kotlinx.coroutines.flow.StateFlow

/**
 * FEATURE: Zone Waiting
 *
 * Ekran oczekiwania na klucz Zone. Gdy klucz stanie się dostępny,
 * następuje automatyczne przejście do Zone.
 */
interface ZoneWaitingComponent {
    /**
     * This is read-only for callers. Every change comes from the component's action methods or its
     * key observer.
     */
    val uiState: StateFlow<ZoneWaitingScreenState>

    /** Czeka dalej (zamknij ekran) */
    fun onKeepWaiting()

    /** Cofnij prośbę o dostęp */
    fun onWithdrawRequest()

    /** Opusc Zone na zawsze — dialog */
    fun onLeaveZonePermanently()

    /** Potwierdź opuszczenie */
    fun onConfirmLeaveZone()

    /** Anuluj dialog */
    fun onDismissLeaveDialog()
}
