/*
 * Wraps a DefaultRootComponent receiver as a zero-argument callable that, when invoked, casts the
 * receiver back and calls its selectEventsOnActiveZone method.
 */
package com.mineren.evsaren.root

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to DefaultRootComponent.selectEventsOnActiveZone.
 */
private class SelectEventsOnActiveZoneReference(
    receiver: Any?
) : FunctionReferenceImpl(
    0,
    receiver,
    DefaultRootComponent::class.java,
    "selectEventsOnActiveZone",
    "selectEventsOnActiveZone()V",
    0
), Function0<Any?> {
    override fun invoke(): Unit = invokeSelectEvents()
    /**
     * The cast throws ClassCastException if the construction-time receiver is not a
     * DefaultRootComponent.
     */
    fun invokeSelectEvents() {
        (receiver as DefaultRootComponent).selectEventsOnActiveZone()
    }
}
