/*
 * Declares the contract for a screen state holder that exposes a state stream and one-off events,
 * and accepts user actions such as consent, code entry and SMS retrieval.
 */
package hr.vellenex.sca

import androidx.lifecycle.DefaultLifecycleObserver
import scacommon.SCAEvent
import scacommon.SCAUiState
import base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class SCAViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val uiState: StateFlow<SCAUiState>
    abstract val events: Flow<SCAEvent>

    abstract fun requestConsent()
    abstract fun cancelConsent()
    abstract fun submitCode(code: String)
    abstract fun startSmsRetrieval()
    abstract fun onInputChanged(value: String)
    abstract fun refresh()
    abstract fun dismiss()
}
