package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserEntity

/**
 * A comparator that sorts [UserEntity] objects by ascending change_id.
 */
internal class ChangeIdComparator<T> : Comparator<UserEntity> {
    /**
     * A negative result orders localUser first because its changeId is lower.
     */
    override fun compare(
        localUser: UserEntity,
        remoteUser: UserEntity
    ): Int = localUser.changeId.compareTo(remoteUser.changeId)
}
