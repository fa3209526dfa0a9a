/*
 * Turns rows from two timeline queries, the latest entries for a zone and a single entry by id,
 * into the same LocalTimelineEntry. The snake_case columns are renamed and their values copied
 * unchanged.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.db.SelectLatestTimelineEntriesByZoneId
import com.mineren.evsaren.db.SelectTimelineEntryById

fun SelectLatestTimelineEntriesByZoneId.toLocal() = LocalTimelineEntry(
    id = id,
    zoneId = zone_id,
    zoneSequenceId = zone_sequence_id,
    itemType = item_type,
    authorId = author_id,
    timestamp = timestamp
)

fun SelectTimelineEntryById.toLocal() = LocalTimelineEntry(
    id = id,
    zoneId = zone_id,
    zoneSequenceId = zone_sequence_id,
    itemType = item_type,
    authorId = author_id,
    timestamp = timestamp
)
