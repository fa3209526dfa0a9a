package com.mineren.evsaren.core.geofence

/** What the opt-in check-in prompt shows and checks in to. */
data class CheckInPrompt(
    val zoneId: String,
    val poiId: String,
    val poiName: String,
    val poiLatitude: Double,
    val poiLongitude: Double,
)

/** Shows the opt-in check-in prompt for a POI and takes it away again. */
interface CheckInPromptPresenter {
    fun present(prompt: CheckInPrompt)

    fun dismiss(poiId: String)
}
