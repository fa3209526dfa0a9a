/*
 * Contract for a component whose sync work begins when start is called.
 */
package com.mineren.evsaren.domain.usecases

interface MessageRepositorySyncUseCase {
    fun start()
}
