package com.mineren.evsaren.core.di

/**
 * Provides access to core dependencies.
 */
interface CoreDepsProvider {
    /**
     * Holders expose the dependency graph without implementing CoreDeps themselves.
     */
    val coreDeps: CoreDeps
}
