package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.models.UserZone

/**
 * Returns the list of desired channel names based on current authentication state
 * and the user's zones.
 *
 * Channel names:
 * - "user-{userId}" for the authenticated user
 * - "zone-{zoneId}" for each of the user's zones
 */
internal class DesiredChannelNames {
    suspend operator fun invoke(
        isForeground: Boolean,
        session: ClientAuthSession,
        zones: List<UserZone>
    ): List<String> {
        // A background app or unauthenticated session yields no channels at all, not just no zone
        // channels.
        if (!isForeground || session !is ClientAuthSession.Authenticated) return emptyList()
        // The user channel always comes first, then zones in list order; duplicate zones are kept.
        return buildList {
            add("user-${session.userId}")
            zones.forEach { add("zone-${it.zoneId}") }
        }
    }
}
