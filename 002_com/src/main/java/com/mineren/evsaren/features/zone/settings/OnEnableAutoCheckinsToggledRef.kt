/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to
 * onEnableAutoCheckinsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnEnableAutoCheckinsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onEnableAutoCheckinsToggled()
    }
}
