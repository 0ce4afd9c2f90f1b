/*
 * Builds a thread's attachment items and composer state from its first message and replies,
 * reading the current user and channel from the view model. The returned pair has the type that
 * ThreadStateCollector consumes.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import cu.Messages.MessageItem
import h10.Result
import ov.ComposerState
import wv.AttachmentItem

internal class ThreadMessagesLoader(
    private val viewModel: MessagingViewModelImpl,
    private val threadId: String,
) {

    suspend operator fun invoke(
        firstItem: MessageItem?,
        threadList: List<MessageItem>,
    ): Pair<List<AttachmentItem>, ComposerState> {
        // Without a first message, returns no items and the composer unchanged.
        return if (firstItem == null) {
            emptyList<AttachmentItem>() to viewModel.uiState.value.composer
        } else {
            val currentUser = (viewModel.chatRepository.currentUser as? Result.Success)?.value
            val items = viewModel.attachmentStore.buildThreadAttachments(
                firstMessage = firstItem,
                nestedMessages = threadList,
                currentUser = currentUser,
                channelId = viewModel.channelId,
                threadId = threadId,
            )
            // Only hasThreadReplies changes, and it is taken from the first message's thread.
            val updatedComposer = viewModel.uiState.value.composer.copy(
                hasThreadReplies = firstItem.thread.hasReplies(),
            )
            items to updatedComposer
        }
    }

}
