/*
 * Defines the row shapes a zone timeline can hold: a sealed set of five variants that share
 * identity, author, time and reply-count fields, so code that switches on the type must handle
 * every variant. Notes, candies and check-ins also carry a colour as a hex string.
 */
package com.mineren.evsaren.features.zone.timeline

import com.mineren.evsaren.domain.models.EncryptedImageRef
import com.mineren.evsaren.domain.models.EventStatus
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.features.zone.places.UIPoiCheckIn

/**
 * View model for a single timeline row.
 *
 * Image content is passed as an [EncryptedImageRef].
 */
sealed interface TimelineItem {
    val id: String
    val zoneSequenceId: Long
    val authorId: String
    val authorDisplayName: String
    val timestamp: Long
    val replyCount: Int

    /**
     * A note row carries its payload as MessageContent rather than an image reference.
     */
    data class NoteItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val content: MessageContent,
        val colorHex: String,
    ) : TimelineItem

    data class CandyItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val imageRef: EncryptedImageRef,
        val colorHex: String,
    ) : TimelineItem

    /**
     * A check-in row takes no id or display name in its constructor, so copy() and the generated
     * equals only see these through uiCheckIn.
     */
    data class CheckInItem(
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val uiCheckIn: UIPoiCheckIn,
        val colorHex: String,
    ) : TimelineItem {
        /**
         * These are getters, so changing uiCheckIn through copy() also changes the row's id and
         * shown author name.
         */
        override val id: String get() = uiCheckIn.id
        override val authorDisplayName: String get() = uiCheckIn.userDisplayName
    }

    data class EventItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val title: String,
        val status: EventStatus,
    ) : TimelineItem

    /**
     * A tombstone row keeps the original author fields but has no content, only the reporter's
     * display name.
     */
    data class TombstoneItem(
        override val id: String,
        override val zoneSequenceId: Long,
        override val authorId: String,
        override val authorDisplayName: String,
        override val timestamp: Long,
        override val replyCount: Int,
        val reporterDisplayName: String,
    ) : TimelineItem
}
