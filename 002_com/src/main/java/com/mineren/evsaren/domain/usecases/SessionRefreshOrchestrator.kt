/*
 * Declares a single start() entry point with no arguments or result.
 */
package com.mineren.evsaren.domain.usecases

interface SessionRefreshOrchestrator {
    fun start()
}
