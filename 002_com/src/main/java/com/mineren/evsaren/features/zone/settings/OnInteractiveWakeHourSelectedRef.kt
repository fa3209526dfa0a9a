/*
 * Wraps a ZoneSettingsComponent as a one-argument function passing the hour, unchecked, to
 * onInteractiveWakeHourSelected.
 */
package com.mineren.evsaren.features.zone.settings

private class OnInteractiveWakeHourSelectedRef(private val component: ZoneSettingsComponent) :
    Function1<Int, Unit> {
    override fun invoke(hour: Int) {
        component.onInteractiveWakeHourSelected(hour)
    }
}
