/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onDismissNotificationsHint.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDismissNotificationsHintRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onDismissNotificationsHint()
    }
}
