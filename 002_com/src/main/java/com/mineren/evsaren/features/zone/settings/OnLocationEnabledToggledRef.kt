/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onLocationEnabledToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnLocationEnabledToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onLocationEnabledToggled()
    }
}
