/*
 * Mirrors the zone's invite code into the owner's UI state, decrypting it with the zone key.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.models.InviteCode
import kotlin.time.Clock
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class InviteCodeCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<InviteCode?> {
    override suspend fun emit(inviteCode: InviteCode?) {
        // A null or expired code (expiresAt in epoch milliseconds not after now) clears the shown
        // code instead of being decrypted.
        val decrypted = if (inviteCode != null && inviteCode.expiresAt > Clock.System.now().toEpochMilliseconds()) {
            owner.deps.inviteCodeDecryptionUseCase(inviteCode, owner.zoneKey)
        } else null
        owner._uiState.update { it.copy(inviteCode = decrypted) }
    }
}
