package com.mineren.evsaren.features.zone.settings

// Function reference to a ZoneSettingsComponent's onInteractiveWakeHourSelected as an (Int) -> Unit.
internal class WakeHourSelectedFunction(
    private val receiver: ZoneSettingsComponent,
) : (Int) -> Unit {
    /**
     * Each call goes to the same receiver, with the hour unchanged.
     */
    override fun invoke(hour: Int) = receiver.onInteractiveWakeHourSelected(hour)
}
