/*
 * Turns a ZoneSettingsComponent into a no-argument function that calls onDismissColorHint.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDismissColorHintRef(private val component: ZoneSettingsComponent) : Function0<Unit> {
    override fun invoke() {
        component.onDismissColorHint()
    }
}
