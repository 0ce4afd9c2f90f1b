/*
 * Tracks who is typing. For each emitted set it presents the users and keeps one 20-second timer
 * per typing user in the view model's userJobs; when a timer runs out, it clears that user's
 * typing through chatRepository. The presented users are written into uiState with a Typing
 * status.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import androidx.lifecycle.viewModelScope
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TypingUsersCollector(
    private val viewModel: MessagingViewModelImpl,
) : FlowCollector<Set<ChatUser>> {

    override suspend fun emit(value: Set<ChatUser>) {
        updateTypingUsers(value)
    }

    private suspend fun updateTypingUsers(users: Set<ChatUser>) {
        val presentedUsers = viewModel.messagePresenter.present(users)
        // Users absent from the new set lose their pending timer and their map entry.
        val stopSet =
            viewModel.userJobs.keys.minus(users)
        stopSet.forEach { user ->
            viewModel.userJobs[user]?.cancel()
            viewModel.userJobs.remove(user)
        }
        // A user who is still typing has their old timer cancelled first, so the 20 seconds
        // restart from this emission.
        users.forEach { user ->
            viewModel.userJobs[user]?.cancel()
            viewModel.userJobs[user] = viewModel.viewModelScope.launch {
                delay(20_000)
                viewModel.chatRepository.clearTyping(user)
            }
        }
        viewModel.uiState.update {
            it.copy(
                typingUsers = presentedUsers,
                statuses = listOf(ChatUserState.Status.Typing),
            )
        }
    }
}
