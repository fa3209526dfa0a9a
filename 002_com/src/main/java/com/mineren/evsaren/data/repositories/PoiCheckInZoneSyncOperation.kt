/*
 * Runs a sync step over a list of check-in entities as a suspend function that finishes on its
 * first pass with the app's Result.Success(Unit), so it never suspends; invoke makes a fresh
 * instance through create and starts it with a successful kotlin.Result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.PoiCheckInEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

// Default sync step that does nothing and always reports success.
internal class PoiCheckInZoneSyncOperation(completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<List<PoiCheckInEntity>, Continuation<Result<Unit>>, Any?> {
    /**
     * Never changes from 0, so any resume after the first pass reaches the else branch and throws.
     */
    private var label = 0

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                return Result.Success(Unit)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PoiCheckInZoneSyncOperation(completion as Continuation<Any?>)

    override fun invoke(p1: List<PoiCheckInEntity>, p2: Continuation<Result<Unit>>): Any? =
        (create(p1, p2) as PoiCheckInZoneSyncOperation).invokeSuspend(kotlin.Result.success(Unit))
}
