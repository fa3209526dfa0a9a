package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.EventEntity
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

// Default zone sync step: ignores the entities and always reports success.
class EventZoneSyncNoOp :
    Function2<List<@JvmSuppressWildcards EventEntity>, Continuation<
        @JvmSuppressWildcards Result<Unit>>, Any?> {
  /**
   * The continuation is never used, so the call finishes at once with Success, for empty and
   * non-empty lists alike.
   */
  override fun invoke(p1: List<EventEntity>, p2: Continuation<Result<Unit>>): Any? =
      Result.Success(Unit)
}
