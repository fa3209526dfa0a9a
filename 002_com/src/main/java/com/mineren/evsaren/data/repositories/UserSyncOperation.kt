/*
 * Callable wrapper that forwards a User to the repository's upsertUser.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.User

class UserSyncOperation(private val receiver: UserRepositoryImpl) {

    suspend operator fun invoke(user: User) = receiver.upsertUser(user)
}
