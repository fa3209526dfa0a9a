/*
 * Turns local timeline rows into UI timeline items for one zone, using per-author settings,
 * preloaded entity maps and reply counts. Each entry first has its item type resolved, then its
 * entity is checked for a hiding user: hidden entries become tombstones and the rest go to the
 * candy, note or check-in hydration use case with the zone key. The inputs are bundled once into a
 * shared context that every per-entry call reads. Entries whose entity is missing, or whose candy
 * hydration yields null, are dropped, and the remaining items keep their input order.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.TimelineItemType
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.features.zone.timeline.TimelineItem

/**
 * Hydrates [LocalTimelineEntry] rows into [TimelineItem] UI models.
 *
 * Typed entries (candy, note, check-in) are hydrated with the zone key.
 * Entries whose entity (candy/note/check-in) has `hiddenByUserId` set are shown as
 * [TimelineItem.TombstoneItem].
 *
 * All colour assignments use [UserColorPalette.hexForIndex].
 */
class TimelineHydrationUseCase(
    private val uiPoiCheckInHydrationUseCase: UIPoiCheckInHydrationUseCase,
    private val uiCandyHydrationUseCase: UICandyHydrationUseCase,
    private val uiNoteHydrationUseCase: UINoteHydrationUseCase,
) {
    /**
     * Entry point; the result can be shorter than entries but never longer, since each entry
     * yields at most one item.
     */
    suspend operator fun invoke(
        entries: List<LocalTimelineEntry>,
        zoneKey: DecryptedZoneKey,
        settingsMap: Map<String, UserZoneSettings>,
        entityData: TimelineEntityData,
        commentCounts: Map<String, Int> = emptyMap(),
    ): List<TimelineItem> {
        // Returns at once so no context is built for an empty page.
        if (entries.isEmpty()) return emptyList()

        // One context per call, so every entry reads the same settings, entity maps and counts.
        val context = HydrationContext(
            zoneKey = zoneKey,
            settingsMap = settingsMap,
            entityData = entityData,
            commentCounts = commentCounts,
        )
        // mapNotNull removes entries whose hydration returned null, so the list keeps the input
        // order minus those gaps.
        return entries.mapNotNull { entry ->
            hydrateEntry(entry, context)
        }
    }

    // ---------------------------------------------------------------------------
    // Per-entry hydration
    // ---------------------------------------------------------------------------

    private suspend fun hydrateEntry(
        entry: LocalTimelineEntry,
        context: HydrationContext,
    ): TimelineItem? {
        val itemType = TimelineItemType.fromString(entry.itemType)
        // The hidden check runs before typed hydration, so a hidden entity gets a tombstone
        // without calling any hydration use case.
        val hiddenByUserId = hiddenByUserId(itemType, entry.id, context.entityData)
        return if (hiddenByUserId != null) {
            tombstone(entry, hiddenByUserId, context)
        } else {
            hydrateTyped(itemType, entry, context)
        }
    }

    private suspend fun hydrateTyped(
        itemType: TimelineItemType,
        entry: LocalTimelineEntry,
        context: HydrationContext,
    ): TimelineItem? {
        // The author may have no settings in this zone; member is then null and is passed on as
        // null.
        val member = context.settingsMap[entry.authorId]
        // With no settings the colour falls back to palette index 0, the same as an author whose
        // stored colour is 0.
        val color = UserColorPalette.hexForIndex(member?.userColor ?: 0)
        // Entries absent from commentCounts, including under the default empty map, show 0
        // replies.
        val replyCount = context.commentCounts[entry.id] ?: 0
        return when (itemType) {
            TimelineItemType.CANDY -> {
                // A candy row missing from the preloaded map drops the entry instead of failing.
                val candy = context.entityData.candiesById[entry.id] ?: return null
                // The candy use case can return null, which also drops the entry.
                val uiCandy = uiCandyHydrationUseCase(candy, context.zoneKey, member) ?: return null
                TimelineItem.CandyItem(
                    id = entry.id,
                    zoneSequenceId = entry.zoneSequenceId,
                    authorId = entry.authorId,
                    authorDisplayName = uiCandy.authorDisplayName,
                    timestamp = entry.timestamp,
                    replyCount = replyCount,
                    imageRef = uiCandy.imageRef,
                    colorHex = color,
                )
            }

            TimelineItemType.NOTE -> {
                val note = context.entityData.notesById[entry.id] ?: return null
                // Unlike the candy path, this result is used directly, so a found note always
                // produces an item.
                val uiNote = uiNoteHydrationUseCase(note, context.zoneKey, member)
                TimelineItem.NoteItem(
                    id = entry.id,
                    zoneSequenceId = entry.zoneSequenceId,
                    authorId = entry.authorId,
                    authorDisplayName = uiNote.authorDisplayName,
                    timestamp = entry.timestamp,
                    replyCount = replyCount,
                    content = uiNote.content,
                    colorHex = color,
                )
            }

            TimelineItemType.CHECK_IN -> {
                val checkIn = context.entityData.checkInsById[entry.id] ?: return null
                // The POI may be absent from the map; the check-in is still hydrated with poi as
                // null.
                val poi = context.entityData.poisById[checkIn.poiId]
                // POI author settings are only looked up when the POI exists, otherwise null is
                // passed.
                val poiAuthorMember = if (poi != null) context.settingsMap[poi.authorId] else null
                val uiPoiCheckIn = uiPoiCheckInHydrationUseCase(
                    checkIn = checkIn,
                    zoneKey = context.zoneKey,
                    poi = poi,
                    userSettings = member,
                    poiAuthorSettings = poiAuthorMember,
                )
                TimelineItem.CheckInItem(
                    zoneSequenceId = entry.zoneSequenceId,
                    authorId = entry.authorId,
                    timestamp = entry.timestamp,
                    replyCount = replyCount,
                    uiCheckIn = uiPoiCheckIn,
                    colorHex = color,
                )
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Tombstone hydration
    // ---------------------------------------------------------------------------

    private fun hiddenByUserId(
        itemType: TimelineItemType,
        entryId: String,
        entityData: TimelineEntityData,
    ): String? = when (itemType) {
        // A missing entity gives null here, so the entry goes on to hydrateTyped, where the same
        // missing lookup drops it.
        TimelineItemType.CANDY -> entityData.candiesById[entryId]?.hiddenByUserId
        TimelineItemType.NOTE -> entityData.notesById[entryId]?.hiddenByUserId
        TimelineItemType.CHECK_IN -> entityData.checkInsById[entryId]?.hiddenByUserId
    }

    private fun tombstone(
        entry: LocalTimelineEntry,
        hiddenByUserId: String,
        context: HydrationContext,
    ): TimelineItem.TombstoneItem {
        val member = context.settingsMap[entry.authorId]
        return TimelineItem.TombstoneItem(
            id = entry.id,
            zoneSequenceId = entry.zoneSequenceId,
            authorId = entry.authorId,
            authorDisplayName = member?.displayName ?: "Unknown",
            timestamp = entry.timestamp,
            replyCount = context.commentCounts[entry.id] ?: 0,
            reporterDisplayName = reporterNameOf(context.settingsMap[hiddenByUserId]),
        )
    }
}
