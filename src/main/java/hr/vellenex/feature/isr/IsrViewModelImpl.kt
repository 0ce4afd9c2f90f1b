/*
 * Turns the repository's observed document results into screen state and one-off events for a
 * document list. IsrStateFlow wraps the repository flow and hands each result to
 * IsrStateCollector, which maps it to an IsrUiState. stateIn then starts collecting in
 * viewModelScope, with Loading as the first value. load() only triggers a fetch, and its results
 * reach the screen through the observed flow.
 */
package hr.vellenex.feature.isr

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.filesvault.DocumentsHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.DocumentsRepository

class IsrViewModelImpl(
    private val canSkipList: Boolean,
    private val documentInfoRepository: DocumentsRepository
) : IsrViewModel() {

    /**
     * With no replay or buffer, an auto-open event emitted while nothing collects is dropped, and
     * emit suspends the mapping until every current collector takes it.
     */
    private val _uiEvents = MutableSharedFlow<IsrEvent>()

    /**
     * Eager collection begins during construction, so _uiEvents must be declared above this
     * property or the collector could meet it uninitialized.
     */
    private val _uiState: StateFlow<IsrUiState> =
        IsrStateFlow(documentInfoRepository.observeDocuments(), this)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = IsrUiState.Loading
            )

    override fun load() {
        viewModelScope.launch {
            documentInfoRepository.fetchDocuments(DocumentsHolder.HolderKind.ISR)
        }
    }

    override val uiState: StateFlow<IsrUiState> get() = _uiState

    override val uiEvents: MutableSharedFlow<IsrEvent> get() = _uiEvents

    // Maps repository results to UI states
    private class IsrStateFlow(
        private val flow: Flow<DocumentsRepository.DocumentsResult?>,
        private val vm: IsrViewModelImpl
    ) : Flow<IsrUiState> {
        override suspend fun collect(collector: FlowCollector<IsrUiState>) {
            flow.collect(IsrStateCollector(collector, vm))
        }

        private class IsrStateCollector(
            private val collector: FlowCollector<IsrUiState>,
            private val vm: IsrViewModelImpl
        ) : FlowCollector<DocumentsRepository.DocumentsResult?> {
            override suspend fun emit(value: DocumentsRepository.DocumentsResult?) {
                // Null or any other result maps to Ready with an empty list, not to Loading.
                val uiState = when (value) {
                    is DocumentsRepository.DocumentsResult.Error -> {
                        vm.showNetworkError(value.error)
                        // describeError is resolved inside vm's scope, so it can be an extension
                        // declared on the view model.
                        IsrUiState.Error(with(vm) { value.error.describeError() })
                    }
                    is DocumentsRepository.DocumentsResult.Success -> {
                        // Auto-open if only 1 doc AND the list may be skipped
                        if (vm.canSkipList && value.documentsInfo.size == 1) {
                            // This is emitted before Ready reaches the collector, so one document
                            // opens the viewer, while two just show the list.
                            vm.uiEvents.emit(IsrEvent.OpenPDFViewer(value.documentsInfo.first()))
                        }
                        IsrUiState.Ready(value.documentsInfo)
                    }

                    else -> IsrUiState.Ready(emptyList())
                }
                collector.emit(uiState)
            }
        }
    }
}
