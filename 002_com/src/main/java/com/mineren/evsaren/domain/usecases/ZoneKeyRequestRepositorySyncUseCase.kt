package com.mineren.evsaren.domain.usecases

/**
 * Use case responsible for syncing zone key request changes from the server
 * into the local database.
 */
internal interface ZoneKeyRequestRepositorySyncUseCase {
    /**
     * Begins syncing; this interface offers no stop or result.
     */
    fun start()
}
