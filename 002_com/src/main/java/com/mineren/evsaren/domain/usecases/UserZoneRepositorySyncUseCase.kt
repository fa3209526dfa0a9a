/*
 * Contract with one operation that starts user-zone synchronization.
 */
package com.mineren.evsaren.domain.usecases

interface UserZoneRepositorySyncUseCase {
    fun start()
}
