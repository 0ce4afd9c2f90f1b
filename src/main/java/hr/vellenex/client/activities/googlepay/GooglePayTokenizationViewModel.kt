/*
 * Declares what a Google Pay tokenization view model must provide: its current UI state as a
 * StateFlow, a separate event stream, and calls to start tokenization and handle its result.
 */
package hr.vellenex.client.activities.googlepay

import am.GooglePayEvent
import am.GooglePayUiState
import androidx.lifecycle.DefaultLifecycleObserver
import jq.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class GooglePayTokenizationViewModel() : BaseViewModel(),
    DefaultLifecycleObserver {

    abstract val uiState: StateFlow<GooglePayUiState>
    abstract val events: Flow<GooglePayEvent>

    abstract fun startTokenization()
    abstract fun handleTokenizationResult(result: TokenizationResult)
}
