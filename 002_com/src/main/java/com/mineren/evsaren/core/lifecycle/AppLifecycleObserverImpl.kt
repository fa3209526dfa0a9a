/*
 * Turns Essenty lifecycle callbacks into a SharedFlow of AppLifecycleState and logs each
 * transition. The init block subscribes once. Each callback then reads the newest cached state as
 * the previous name, pushes the new state through emitState, and records the event with
 * RealtimeLogger. Collectors see states in callback order, and a late collector gets up to the
 * last two. Only six states are emitted here, and Initialized is not one of them.
 */
package com.mineren.evsaren.core.lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.mineren.evsaren.core.logging.RealtimeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AppLifecycleObserverImpl(
    lifecycle: Lifecycle,
    private val scope: CoroutineScope
) : AppLifecycleObserver {

    /**
     * Replay 2 lets a late collector see the current state and the one before it. The extra 6
     * slots let up to 8 states queue for slow collectors before emit suspends. With no collectors,
     * emit never suspends and only the replay cache moves.
     */
    private val _state = MutableSharedFlow<AppLifecycleState>(
        replay = 2,
        extraBufferCapacity = 6
    )
    /**
     * Read-only view, so only this class can emit.
     */
    override val state: SharedFlow<AppLifecycleState> = _state.asSharedFlow()

    init {
        // The subscription is not removed anywhere here, so callbacks keep emitting and logging
        // for as long as the lifecycle delivers them.
        lifecycle.subscribe(
            object : Lifecycle.Callbacks {
                override fun onResume() {
                    // The replay cache lists states oldest first, so this reads the newest of up to
                    // two cached states. It is "Unknown" until a first emit has run.
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onResume")
                    emitState(AppLifecycleState.Resumed)
                    // Log app foreground event
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Resumed", "AppLifecycleObserverImpl.onResume")
                }
                
                override fun onPause() {
                    // The previous state must be read before emitState. The undispatched emit
                    // usually finishes at once, and the cache would then already hold Paused.
                    // After onStart then onResume, this logs Resumed to Paused.
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onPause")
                    emitState(AppLifecycleState.Paused)
                    // Log app background event
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Paused", "AppLifecycleObserverImpl.onPause")
                }
                
                override fun onStart() {
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onStart")
                    emitState(AppLifecycleState.Started)
                    // Log app start event
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Started", "AppLifecycleObserverImpl.onStart")
                }
                
                override fun onStop() {
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onStop")
                    emitState(AppLifecycleState.Stopped)
                    // Log background start event
                    RealtimeLogger.recordBackgroundStart()
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Stopped", "AppLifecycleObserverImpl.onStop")
                }
                
                override fun onDestroy() {
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onDestroy")
                    emitState(AppLifecycleState.Destroyed)
                    // Log app termination event
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Destroyed", "AppLifecycleObserverImpl.onDestroy")
                }
                
                override fun onCreate() {
                    // On a first onCreate the cache is empty, so the transition logs as Unknown to
                    // Created.
                    val previousState = _state.replayCache.lastOrNull()?.let { it::class.simpleName } ?: "Unknown"
                    println("AppLifecycleObserverImpl: onCreate")
                    emitState(AppLifecycleState.Created)
                    // Log app creation lifecycle event
                    RealtimeLogger.recordLifecycleEvent()
                    RealtimeLogger.logLifecycleTransition(previousState, "Created", "AppLifecycleObserverImpl.onCreate")
                }
            }
        )
    }

    /**
     * Each emit runs in its own coroutine, so callbacks never suspend. UNDISPATCHED starts the emit
     * on the callback's thread, so states reach the flow in callback order.
     */
    private fun emitState(newState: AppLifecycleState) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            _state.emit(newState)
        }
    }
}
