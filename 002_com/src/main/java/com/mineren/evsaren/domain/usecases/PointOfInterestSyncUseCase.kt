/*
 * Contract for starting point-of-interest sync; start() takes no input and returns nothing.
 */
package com.mineren.evsaren.domain.usecases

interface PointOfInterestSyncUseCase {
    fun start()
}
