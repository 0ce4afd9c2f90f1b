/*
 * Receives each attachment and composer pair for one thread and hands both to the view model's
 * updateConversation, together with the thread id fixed at construction. It does not touch uiState
 * itself.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import kotlinx.coroutines.flow.FlowCollector
import ov.ComposerState
import wv.AttachmentItem

internal class ThreadStateCollector(
    private val viewModel: MessagingViewModelImpl,
    private val threadId: String,
) : FlowCollector<Pair<List<AttachmentItem>, ComposerState>> {

    override suspend fun emit(value: Pair<List<AttachmentItem>, ComposerState>) {
        saveThreadState(value)
    }

    private suspend fun saveThreadState(items: Pair<List<AttachmentItem>, ComposerState>) {
        val (attachments, composerState) = items
        viewModel.updateConversation(
            threadId = threadId,
            attachments = attachments,
            composer = composerState,
        )
    }

}
