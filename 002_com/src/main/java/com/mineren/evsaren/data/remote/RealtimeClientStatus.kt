/*
 * The two connection states carried by the realtime client's status flow.
 */
package com.mineren.evsaren.data.remote

sealed class RealtimeClientStatus {
    data object Connected : RealtimeClientStatus()
    data object Disconnected : RealtimeClientStatus()
}
