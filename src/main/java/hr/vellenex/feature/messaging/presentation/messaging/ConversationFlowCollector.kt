/*
 * Applies each conversation snapshot to the messaging screen. A null snapshot, or one with empty
 * pagination, only emits ConversationEvent.Loaded on the view model's effects. Any other snapshot
 * is built into attachment items by the attachment store and passed to updateAttachments, then
 * written into uiState with title, read marker, status visibility and a fixed status list.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import bu.ConversationSnapshot
import h10.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ConversationFlowCollector(
    private val viewModel: MessagingViewModelImpl,
) : FlowCollector<ConversationSnapshot?> {

    override suspend fun emit(value: ConversationSnapshot?) {
        loadConversation(value)
    }

    private suspend fun loadConversation(snapshot: ConversationSnapshot?) {
        if (snapshot == null || snapshot.header.pagination.isEmpty()) {
            viewModel.effects.emit(ConversationEvent.Loaded)
        } else {
            val currentUser = (viewModel.chatRepository.currentUser as? Result.Success)?.value
            // singleDay is true when the header's oldest and newest values are equal.
            val singleDay = snapshot.header.oldest == snapshot.header.newest
            // buildAttachments gets the chat store only when celebrationIdentifier is set, and
            // null otherwise; forceRefresh follows pagination.hasMore().
            val items = viewModel.attachmentStore.buildAttachments(
                messages = snapshot.messages,
                currentUser = currentUser,
                singleDay = singleDay,
                currentTime = snapshot.header.time,
                forceRefresh = snapshot.header.pagination.hasMore(),
                channelId = viewModel.channelId,
                chatStore = viewModel.chatStore.takeIf { viewModel.celebrationIdentifier != null },
            )
            val currentState = viewModel.uiState.value
            // Keeps lastReadId only when it is null or equals header.newest, so lastReadId m5 with
            // newest m7 becomes null.
            val readerId = currentState.lastReadId.takeUnless { it != null && it != snapshot.header.newest }
            viewModel.updateAttachments(items)
            viewModel.uiState.update {
                it.copy(
                    title = snapshot.header.title ?: viewModel.screenTitle,
                    attachments = items,
                    isConversationStatusVisible = if (viewModel.chatStore != null) false else snapshot.header.pagination.isOpen(),
                    lastReadId = readerId,
                    status = listOf(
                        ChatUserState.Status2.Loaded,
                        ChatUserState.Status2.Refreshing,
                        ChatUserState.Status2.RefreshError,
                        ChatUserState.Status2.LoadingMore,
                    ),
                )
            }
        }
    }

}
