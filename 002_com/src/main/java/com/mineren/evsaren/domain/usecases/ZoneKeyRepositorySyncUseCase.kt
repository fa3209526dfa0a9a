package com.mineren.evsaren.domain.usecases

/**
 * ZoneKeyRepositorySyncUseCaseImpl implements this by forwarding start to a generic zone sync.
 */
interface ZoneKeyRepositorySyncUseCase {
    /**
     * Starts zone key sync.
     */
    fun start()
}
