package com.mineren.evsaren.core.network

/**
 * Mutable handle to the access-token provider. The provider can be replaced
 * after construction; until then it returns null.
 */
internal class RealtimeAccessTokenSource {
    /**
     * Volatile so a provider replaced on one thread is seen by readers on others.
     */
    @Volatile
    var provider: suspend () -> String? = { null }
}
