/*
 * Declares one start call with no result for syncing invite codes.
 */
package com.mineren.evsaren.domain.usecases

interface InviteCodeSyncOrchestrator {
    fun start()
}
