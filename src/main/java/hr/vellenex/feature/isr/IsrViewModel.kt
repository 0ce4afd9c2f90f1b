/*
 * Defines what the ISR screen needs from its view model: a StateFlow with the current Loading,
 * Error or Ready state, a flow of one-off events such as opening a PDF viewer, and load() to
 * fetch.
 */
package hr.vellenex.feature.isr

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class IsrViewModel : BaseViewModel() {
    abstract val uiState: StateFlow<IsrUiState>
    abstract val uiEvents: Flow<IsrEvent>
    abstract fun load()

    sealed class IsrUiState {
        data object Loading : IsrUiState()
        data class Error(val errorMessage: String) : IsrUiState()
        data class Ready(val documentsInfo: List<DocumentInfo>) : IsrUiState()
    }

    sealed class IsrEvent {
        data class OpenPDFViewer(val documentInfo: DocumentInfo) : IsrEvent()
    }
}
