package com.mineren.evsaren.data.realtime

/**
 * Represents the connection status of the user and zone channels.
 */
sealed interface ChannelStatus {
  sealed interface UserChannelStatus : ChannelStatus {
    data object Disconnected : UserChannelStatus

    data class Connected(
      val userId: String,
    ) : UserChannelStatus
  }

  /**
   * Connected keeps the zone ids as a set, so a repeated id appears only once.
   */
  sealed interface ZoneChannelStatus : ChannelStatus {
    data object Disconnected : ZoneChannelStatus

    data class Connected(
      val zoneIds: Set<String>,
    ) : ZoneChannelStatus
  }
}
