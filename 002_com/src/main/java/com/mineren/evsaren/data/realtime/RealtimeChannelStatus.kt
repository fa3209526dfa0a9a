package com.mineren.evsaren.data.realtime

/**
 * Connection status of a realtime channel.
 */
sealed class RealtimeChannelStatus {
  /**
   * Both states are singletons with no data, unlike ChannelStatus, which carries ids.
   */
  data object Connected : RealtimeChannelStatus()

  data object Disconnected : RealtimeChannelStatus()
}
