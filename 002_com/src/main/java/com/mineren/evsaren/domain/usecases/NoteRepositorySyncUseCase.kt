/*
 * Contract for starting note sync; start() is its only member.
 */
package com.mineren.evsaren.domain.usecases

interface NoteRepositorySyncUseCase {

    fun start()
}
