/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onBackgroundLocationToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnBackgroundLocationToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onBackgroundLocationToggled()
    }
}
