/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to onInviteCodeCopied.
 */
package com.mineren.evsaren.features.zone.settings

private class OnInviteCodeCopiedRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onInviteCodeCopied()
    }
}
