package com.mineren.evsaren.core.lifecycle

/**
 * High-level app lifecycle states.
 */
sealed class AppLifecycleState {
    /**
     * App was started.
     */
    data object Started : AppLifecycleState()
    /**
     * App was resumed to foreground (interactive).
     */
    data object Resumed : AppLifecycleState()

    /**
     * App paused (not interactive).
     */
    data object Paused : AppLifecycleState()

    /**
     * App is stopped and not visible.
     */
    data object Stopped : AppLifecycleState()
    
    /** App was destroyed */
    data object Destroyed : AppLifecycleState()
    
    /** App was created */
    data object Created : AppLifecycleState()

    /**
     * App was initialized
     */
    data object Initialized : AppLifecycleState()
}
