/*
 * Declares a single parameterless start() entry point for zone-key use cases.
 */
package com.mineren.evsaren.domain.usecases

interface ZoneKeyUseCases {
    fun start()
}
