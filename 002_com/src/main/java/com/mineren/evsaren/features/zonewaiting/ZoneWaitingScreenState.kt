/*
 * Zone waiting screen state; by default it is waiting on a join request, with no error or leave
 * prompt shown.
 */
package com.mineren.evsaren.features.zonewaiting

data class ZoneWaitingScreenState(
    val zoneName: String? = null,
    val isWaiting: Boolean = true,
    val error: String? = null,
    val waitingReason: WaitingReason = WaitingReason.JOIN_REQUEST,
    val showLeaveConfirmation: Boolean = false,
    val isLeavingZone: Boolean = false
)
