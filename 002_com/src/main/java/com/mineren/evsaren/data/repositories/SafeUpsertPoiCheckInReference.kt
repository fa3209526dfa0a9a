/*
 * Binds safeUpsertPoiCheckIn on a receiver as a one-argument suspend function value; arity 2
 * counts the continuation, and the name and JVM descriptor identify the target.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlin.jvm.internal.FunctionReferenceImpl

private class SafeUpsertPoiCheckInReference(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    PoiCheckInRepositoryImpl::class.java,
    "safeUpsertPoiCheckIn",
    "safeUpsertPoiCheckIn(Lcom/mineren/evsaren/domain/models/PoiCheckIn;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (PoiCheckIn) -> Any? {
    /**
     * Throws ClassCastException if the receiver is not a PoiCheckInRepositoryImpl.
     */
    override suspend operator fun invoke(p0: PoiCheckIn): Any? =
        (this.receiver as PoiCheckInRepositoryImpl).safeUpsertPoiCheckIn(p0)
}
