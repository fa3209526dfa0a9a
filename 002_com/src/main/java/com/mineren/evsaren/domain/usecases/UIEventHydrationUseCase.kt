/*
 * Decrypts an event with the zone key and maps it to the UI model. It also adds fields the event
 * does not carry: the creator's display name from their zone settings, the reply count, and
 * whether the current user is the creator. It returns null whenever toDecrypted does.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.features.zone.events.UIEvent

class UIEventHydrationUseCase(
    private val crypto: Crypto
) {
    /**
     * With the default arguments, the creator shows as "Unknown" and replyCount is 0. isCreator
     * compares creatorId with a null currentUserId.
     */
    suspend operator fun invoke(
        event: Event,
        zoneKey: DecryptedZoneKey,
        creatorSettings: UserZoneSettings? = null,
        currentUserId: String? = null,
        replyCount: Int = 0,
    ): UIEvent? {
        val decrypted = event.toDecrypted(crypto, zoneKey) ?: return null
        // Every field except the three caller-supplied ones comes from the decrypted copy, not the
        // encrypted event.
        return UIEvent(
            id                  = decrypted.id,
            title               = decrypted.title,
            description         = decrypted.description,
            status              = decrypted.status,
            poiId               = decrypted.poiId,
            startsAt            = decrypted.startsAt,
            autoEndAt           = decrypted.autoEndAt,
            quorumDeadline      = decrypted.quorumDeadline,
            createdAt           = decrypted.createdAt,
            quorumThreshold     = decrypted.quorumThreshold,
            maxAttendees        = decrypted.maxAttendees,
            creatorDisplayName  = creatorSettings?.displayName ?: "Unknown",
            replyCount          = replyCount,
            isCreator           = decrypted.creatorId == currentUserId
        )
    }
}
