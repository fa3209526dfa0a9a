package com.mineren.evsaren.data.realtime

/**
 * Represents a change received from a realtime channel, generic over the
 * record type [T].
 */
sealed class RealtimeChange<out T> {
  data class Insert<T>(
    val record: T,
  ) : RealtimeChange<T>()

  data class Update<T>(
    val record: T,
  ) : RealtimeChange<T>()

  /**
   * Delete carries only an id, not a record, so consumers must match by id.
   */
  data class Delete<T>(
    val id: String,
  ) : RealtimeChange<T>()
}
