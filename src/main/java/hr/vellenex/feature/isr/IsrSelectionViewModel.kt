/*
 * Contract for a view model that fetches ISR documents and exposes a loading, ready or error
 * state, plus one-off events asking to open a document.
 */
package hr.vellenex.feature.isr

import androidx.lifecycle.DefaultLifecycleObserver
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class IsrSelectionViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract val state: StateFlow<SelectionState>
    abstract val events: Flow<SelectionEvent>

    abstract fun fetchDocuments()

    /**
     * Events are one-shot actions, kept apart from the persistent screen state.
     */
    sealed class SelectionEvent {
        data class OpenPDFViewer(val documentInfo: DocumentInfo) : SelectionEvent()
    }

    sealed class SelectionState {
        object LoadingState : SelectionState()
        data class Ready(val documentsInfo: List<DocumentInfo>) : SelectionState()
        data class Error(val errorMessage: String) : SelectionState()
    }
}
