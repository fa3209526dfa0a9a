package com.mineren.evsaren.core.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

actual val defaultIOContext: CoroutineContext = Dispatchers.IO
/**
 * limitedParallelism(1) runs database work one task at a time on IO threads.
 */
actual val defaultDbContext: CoroutineContext = Dispatchers.IO.limitedParallelism(1)
