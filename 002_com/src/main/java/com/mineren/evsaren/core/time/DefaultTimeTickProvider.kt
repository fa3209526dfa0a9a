/*
 * Emits the current epoch time in milliseconds every intervalMs, using one loop shared by all
 * collectors of ticks in scope.
 */
package com.mineren.evsaren.core.time

import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class DefaultTimeTickProvider(
    scope: CoroutineScope,
    private val intervalMs: Long = 1_000
) : TimeTickProvider {
    /**
     * The loop runs only while collected, and replay 1 hands each new collector the last tick
     * immediately.
     */
    override val ticks: Flow<Long> = flow {
        while (true) {
            emit(Clock.System.now().toEpochMilliseconds())
            delay(intervalMs)
        }
    }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
}
