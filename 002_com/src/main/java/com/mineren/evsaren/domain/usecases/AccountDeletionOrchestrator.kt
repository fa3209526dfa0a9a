/*
 * Declares one argument-free start call; implementations decide what starting does.
 */
package com.mineren.evsaren.domain.usecases

interface AccountDeletionOrchestrator {
  fun start()
}
