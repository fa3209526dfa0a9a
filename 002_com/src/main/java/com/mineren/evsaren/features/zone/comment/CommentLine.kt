/*
 * A single comment line: its id, text and an optional reporter display name.
 */
package com.mineren.evsaren.features.zone.comment

data class CommentLine(
    val id: String,
    val text: String,
    val reporterDisplayName: String?,
)
