/*
 * Bridges a Decompose Value into a Flow; each collector gets its own subscription, cancelled when
 * collection stops.
 */
package com.mineren.evsaren.core.decompose

import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

fun <T : Any> Value<out T>.asFlow(): Flow<T> = callbackFlow {
    val cancellation = this@asFlow.subscribe { trySend(it) }
    awaitClose { cancellation.cancel() }
}
