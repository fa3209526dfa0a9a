package com.mineren.evsaren.data.realtime

import kotlinx.coroutines.flow.Flow

/**
 * Contract for the realtime change subscription layer.
 *
 * A [RealtimeDataSource] manages realtime channels by name and exposes incoming database changes as a
 * [Flow] of [TaggedRealtimeChange] values.
 */
interface RealtimeDataSource {
  /**
   * Set up a channel subscription.
   */
  suspend fun subscribeToChannel(channelName: String)

  /**
   * Remove a channel subscription.
   */
  suspend fun removeChannel(channelName: String)

  /**
   * Tear down all tracked channels and release their resources.
   */
  suspend fun destroyAllChannels()

  /**
   * Streams tagged changes for the channel with this name, the same name given to
   * subscribeToChannel.
   */
  fun observeChannel(channelName: String): Flow<TaggedRealtimeChange>

  /**
   * Streams the named channel's connection state as Connected or Disconnected.
   */
  fun observeChannelStatus(channelName: String): Flow<RealtimeChannelStatus>
}
