/*
 * Passes each possibly absent local user downstream as a domain user; a null is forwarded as null,
 * so collectors still see the user disappear.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.FlowCollector

class ObserveUserMapCollector(private val downstream: FlowCollector<User?>) :
    FlowCollector<LocalUser?> {
    override suspend fun emit(value: LocalUser?) {
        val mapped: User? = if (value != null) value.toDomain() else null
        downstream.emit(mapped)
    }
}
