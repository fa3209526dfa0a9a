/*
 * Wraps safeUpsertEvent, bound to a given receiver, as a suspend function value that takes one
 * event. Invoking it forwards the event to that receiver.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Event
import kotlin.jvm.internal.FunctionReferenceImpl

// Suspend function reference to EventRepositoryImpl.safeUpsertEvent, used by the zone sync operation.
internal class SafeUpsertEventReference(receiver: Any?) :
    FunctionReferenceImpl(
        2,
        receiver,
        EventRepositoryImpl::class.java,
        "safeUpsertEvent",
        "safeUpsertEvent(Lcom/mineren/evsaren/domain/models/Event;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0
    ),
    suspend (Event) -> Any? {

    /**
     * A receiver that isn't an EventRepositoryImpl fails here with a ClassCastException.
     */
    override suspend fun invoke(p1: Event): Any? =
        (receiver as EventRepositoryImpl).safeUpsertEvent(p1)
}
