package com.mineren.evsaren.core.platform

object AppContext {
    // No application context exists on desktop
    fun get(): Any = Unit
}
