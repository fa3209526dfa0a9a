/*
 * Contract for a use case that exposes only start(), which takes no arguments and returns nothing.
 */
package com.mineren.evsaren.domain.usecases

interface OwnUserSyncUseCase {
    fun start()
}
