/*
 * Groups comment lines under one author, with display name, color hex and timestamp.
 */
package com.mineren.evsaren.features.zone.comment

data class CommentGroup(
    val key: String,
    val authorId: String,
    val authorDisplayName: String,
    val colorHex: String,
    val timestamp: Long,
    val lines: List<CommentLine>,
)
