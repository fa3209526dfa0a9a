/*
 * Backs the blocked-users screen. From creation it collects the repository's blocked users into a
 * state flow, and the first emission clears the loading flag. Unblock requests are launched on the
 * same scope, which follows the component's lifecycle, so collection stops when the component is
 * destroyed.
 */
package com.mineren.evsaren.features.blockedusers

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultBlockedUsersComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
) : BlockedUsersComponent, ComponentContext by componentContext {

    /**
     * SupervisorJob keeps a failing unblock launch from cancelling the collection coroutine, and
     * the other way round.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(BlockedUsersScreenState())
    override val uiState: StateFlow<BlockedUsersScreenState> = _uiState.asStateFlow()

    init {
        componentScope.launch {
            // The list follows the repository; an unblocked user drops out on the next emission.
            deps.userBlockRepository.observeBlockedUsers().collect { users ->
                _uiState.update { it.copy(blockedUsers = users, isLoading = false) }
            }
        }
    }

    /**
     * Nothing here changes the state or checks the result; the screen learns of the change only
     * from the repository flow.
     */
    override fun onUnblock(blockedUserId: String) {
        componentScope.launch {
            deps.userBlockRepository.unblockUser(blockedUserId)
        }
    }
}
