/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls onDismissInviteHint.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDismissInviteHintRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onDismissInviteHint()
    }
}
