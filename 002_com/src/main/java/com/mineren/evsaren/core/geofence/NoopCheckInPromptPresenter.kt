/*
 * Check-in prompt presenter whose present and dismiss calls do nothing.
 */
package com.mineren.evsaren.core.geofence

object NoopCheckInPromptPresenter : CheckInPromptPresenter {
    override fun present(prompt: CheckInPrompt) {}

    override fun dismiss(poiId: String) {}
}
