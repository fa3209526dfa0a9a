/*
 * Contract exposing a single start call that takes no arguments and returns nothing.
 */
package com.mineren.evsaren.domain.usecases

interface CandyScheduleSyncOrchestrator {
  fun start()
}
