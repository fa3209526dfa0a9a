/*
 * Turns a ZoneSettingsComponent into a no-argument function that calls onLeaveZoneClicked.
 */
package com.mineren.evsaren.features.zone.settings

private class OnLeaveZoneClickedRef(private val component: ZoneSettingsComponent) : Function0<Unit> {
    override fun invoke() {
        component.onLeaveZoneClicked()
    }
}
