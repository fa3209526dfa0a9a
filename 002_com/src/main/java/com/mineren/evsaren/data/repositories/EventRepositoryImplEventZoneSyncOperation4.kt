package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Event
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

// Suspend function reference to EventRepositoryImpl.safeUpsertEvent, used by the zone sync operation.
internal class EventRepositoryImplEventZoneSyncOperation4(receiver: Any?) :
    FunctionReferenceImpl(
        2,
        receiver,
        EventRepositoryImpl::class.java,
        "safeUpsertEvent",
        "safeUpsertEvent(Lcom/mineren/evsaren/domain/models/Event;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0
    ),
    Function2<Event, Continuation<Unit>, Any?>,
    SuspendFunction {

    /**
     * The receiver must be an EventRepositoryImpl or the cast throws; the returned value may be
     * the coroutine suspension marker instead of a finished result.
     */
    override fun invoke(p1: Event, p2: Continuation<Unit>): Any? =
        (receiver as EventRepositoryImpl).safeUpsertEvent(p1, p2)
}
