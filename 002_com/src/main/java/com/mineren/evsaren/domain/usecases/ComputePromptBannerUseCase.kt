package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.InteractiveSchedule
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.features.zone.promptbanner.PromptBanner

/**
 * Computes which [PromptBanner] to show on the zone feature prompt banner.
 * Shows when time is in window and no content has been submitted yet.
 */
class ComputePromptBannerUseCase {

    operator fun invoke(
        schedule: InteractiveSchedule?,
        now: Long,
        latestCandy: Candy?,
        latestNote: Note?,
        userHasCandyInZone: Boolean,
        userHasNoteInZone: Boolean
    ): PromptBanner? {
        // Order sets priority: an open candy window beats an open note window, and both beat the
        // intro banners.
        schedule?.candyBanner(now, latestCandy)?.let { return it }
        schedule?.noteBanner(now, latestNote)?.let { return it }
        // Intro banners apply only when no schedule window matched; the candy intro wins when the
        // user has neither.
        return if (!userHasCandyInZone) PromptBanner.INTRO_CANDY
        else if (!userHasNoteInZone) PromptBanner.INTRO_NOTE
        else null
    }

    private fun InteractiveSchedule.candyBanner(now: Long, latestCandy: Candy?): PromptBanner? {
        val start = candyScheduledAt ?: return null
        // Candy window lasts 10 minutes
        val end = start + 600_000L
        // Both ends are inclusive: a candy at start + 600000 ms still counts. No latest candy
        // counts as nothing submitted.
        val submittedInWindow = latestCandy?.let { it.submittedAt in start..end } ?: false
        return if (now in start..end && !submittedInWindow) PromptBanner.CANDY else null
    }

    private fun InteractiveSchedule.noteBanner(now: Long, latestNote: Note?): PromptBanner? {
        val start = noteScheduledAt ?: return null
        // Note window lasts one hour
        val end = start + 3_600_000L
        val submittedInWindow = latestNote?.let { it.submittedAt in start..end } ?: false
        return if (now in start..end && !submittedInWindow) PromptBanner.NOTE else null
    }
}
