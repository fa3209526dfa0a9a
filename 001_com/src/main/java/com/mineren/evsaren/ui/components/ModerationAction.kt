package com.mineren.evsaren.ui.components

/**
 * The moderation gate shared by the screens: returns [onConfirm] only when moderation is
 * [enabled] and the content is someone else's, otherwise null so no menu entry is offered.
 */
fun moderationActionFor(
    enabled: Boolean,
    ownUserId: String?,
    authorId: String,
    onConfirm: () -> Unit,
): (() -> Unit)? = if (enabled && authorId != ownUserId) onConfirm else null
