/*
 * Declares a single parameterless start() entry point for zone repository sync.
 */
package com.mineren.evsaren.domain.usecases

interface ZoneRepositorySyncUseCase {
    fun start()
}
