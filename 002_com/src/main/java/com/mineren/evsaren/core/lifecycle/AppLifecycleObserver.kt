package com.mineren.evsaren.core.lifecycle

import kotlinx.coroutines.flow.SharedFlow

/**
 * Observes and exposes the current Essenty lifecycle state.
 */
interface AppLifecycleObserver {
    /**
     * A hot flow: collectors see only the states emitted while they collect, plus whatever the
     * implementation replays.
     */
    val state: SharedFlow<AppLifecycleState>
}
