/*
 * Supplies JVM coroutine contexts: the shared IO pool, and a one-at-a-time view of it.
 */
package com.mineren.evsaren.core.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

fun getDefaultIOContext(): CoroutineContext = Dispatchers.IO
/**
 * Each call creates a new view, so work is serialized only among users of the same returned
 * context.
 */
fun getDefaultDbContext(): CoroutineContext = Dispatchers.IO.limitedParallelism(1)
