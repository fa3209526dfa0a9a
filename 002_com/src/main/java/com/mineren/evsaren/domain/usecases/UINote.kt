package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.MessageContent

/** UI-layer model of a note. */
data class UINote(
    val id: String,
    val zoneId: String,
    val authorDisplayName: String,
    val content: MessageContent,
    val submittedAt: Long
)
