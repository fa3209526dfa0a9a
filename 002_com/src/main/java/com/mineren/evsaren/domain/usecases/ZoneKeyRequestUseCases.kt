/*
 * Declares a use case contract whose only operation is start.
 */
package com.mineren.evsaren.domain.usecases

interface ZoneKeyRequestUseCases {
    fun start()
}
