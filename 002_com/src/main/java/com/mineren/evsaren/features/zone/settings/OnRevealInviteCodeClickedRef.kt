/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to
 * onRevealInviteCodeClicked.
 */
package com.mineren.evsaren.features.zone.settings

private class OnRevealInviteCodeClickedRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onRevealInviteCodeClicked()
    }
}
