/*
 * Models entries of a zone timeline as a sealed interface whose four data-class variants share an
 * id, a zone sequence number, author fields, a timestamp and a reply count. Because the interface
 * is sealed, a `when` over an item can cover every variant without an else branch.
 */
package com.mineren.evsaren.features.zone.timeline

import com.mineren.evsaren.domain.models.EncryptedImageRef
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.features.zone.places.UIPoiCheckIn

sealed interface TimelineItem {
    val id: String
    val zoneSequenceId: Long
    val authorId: String
    val authorDisplayName: String
    val timestamp: Long
    val replyCount: Int

    data class NoteItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val content: MessageContent,
        val colorHex: String
    ) : TimelineItem

    data class CandyItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val imageRef: EncryptedImageRef,
        val colorHex: String
    ) : TimelineItem

    /**
     * Id and author name are not constructor parameters, so the generated equals, hashCode and
     * copy leave them out; they follow the wrapped check-in, which does take part in equality.
     */
    data class CheckInItem(
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val uiCheckIn: UIPoiCheckIn,
        val colorHex: String
    ) : TimelineItem {
        // Id and author name come from the wrapped check-in.
        override val id: String
            get() = uiCheckIn.id
        override val authorDisplayName: String
            get() = uiCheckIn.userDisplayName
    }

    /**
     * Keeps the shared fields but holds no content, only the reporter's display name.
     */
    data class TombstoneItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val reporterDisplayName: String
    ) : TimelineItem
}
