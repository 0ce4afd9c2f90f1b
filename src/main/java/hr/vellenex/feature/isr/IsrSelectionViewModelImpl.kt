/*
 * Implements the selection view model on top of a document repository. fetchDocuments only resets
 * the state to loading and asks the repository to fetch. Results come back separately through the
 * repository's results stream, which onCreate starts collecting and hands to
 * handleDocumentsResult. That handler turns each result into a state or, for a lone skippable
 * document, an open event.
 */
package hr.vellenex.feature.isr

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import documents.DocumentInfoRepository
import documents.DocumentInfoRepository.DocumentsInfoResult
import hr.vellenex.core.remotemodels.filesvault.DocumentsHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class IsrSelectionViewModelImpl(
    private val canSkipList: Boolean,
    private val documentInfoRepository: DocumentInfoRepository,
) : IsrSelectionViewModel() {

    override val state = MutableStateFlow<SelectionState>(SelectionState.LoadingState)
    /**
     * With no replay, an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<SelectionEvent>()

    override fun fetchDocuments() {
        viewModelScope.launch {
            state.value = SelectionState.LoadingState
            documentInfoRepository.fetchDocuments(DocumentsHolder.DocumentSource.ISR)
        }
    }

    @VisibleForTesting
    internal suspend fun handleDocumentsResult(documentsInfoResult: DocumentsInfoResult) {
        // Results other than success or failure fall through to an empty Ready list.
        when (documentsInfoResult) {
            is DocumentsInfoResult.DocumentsInfoSuccess -> {
                // Example: with canSkipList true and one document, the event is emitted and the
                // method returns, so the state stays at loading; two documents give Ready.
                documentsInfoResult.documents.size.also {
                    // A single document is opened directly when the list may be skipped
                    if (canSkipList && it == 1) {
                        events.emit(SelectionEvent.OpenPDFViewer(documentsInfoResult.documents.single()))
                        return
                    }
                }
                state.value = SelectionState.Ready(documentsInfoResult.documents)
            }
            is DocumentsInfoResult.DocumentsInfoFailure -> {
                showError(documentsInfoResult.documentInfo)
                state.value = SelectionState.Error(errorMapper().map(documentsInfoResult.documentInfo))
            }
            else -> state.value = SelectionState.Ready(emptyList())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Each call to onCreate starts another collector in viewModelScope.
        viewModelScope.launch {
            documentInfoRepository.results()
                .collect { handleDocumentsResult(it) }
        }
    }
}
