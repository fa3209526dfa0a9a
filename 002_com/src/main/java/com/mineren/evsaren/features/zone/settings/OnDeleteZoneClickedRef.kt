/*
 * Turns a ZoneSettingsComponent into a no-argument function that calls onDeleteZoneClicked.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDeleteZoneClickedRef(private val component: ZoneSettingsComponent) : Function0<Unit> {
    override fun invoke() {
        component.onDeleteZoneClicked()
    }
}
