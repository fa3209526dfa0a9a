package com.mineren.evsaren.domain.usecases.sync

/**
 * As data classes, two UserChannel entries with equal debounceMs compare equal.
 */
sealed class ChannelSource {
    /** Subscribe to changes for the signed-in user. */
    data class UserChannel(val debounceMs: Long = 0L) : ChannelSource()

    /** Subscribe to one channel per active zone. */
    data class AllZoneChannels(val debounceMs: Long = 0L) : ChannelSource()
}
