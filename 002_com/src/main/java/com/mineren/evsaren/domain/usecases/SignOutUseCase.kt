package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result

interface SignOutUseCase {
    /**
     * Signs out whoever is currently authenticated, with no user check.
     */
    suspend fun signOut(): Result<Unit>

    /**
     * Signs out only if [userId] is the currently-authenticated user. Otherwise no-ops.
     */
    suspend fun signOutIfUser(userId: String): Result<Unit>
}
