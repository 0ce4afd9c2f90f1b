/*
 * Sets the shape of a tokenization view model that also observes a lifecycle. It publishes screen
 * state as a StateFlow and TokenizationEvent values as a separate Flow. startTokenization begins
 * the process, and onTokenizationResult takes its outcome.
 */
package hr.vellenex.client.activities.googlepay

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import app.wallet.tokenization.ScreenState
import app.wallet.tokenization.TokenizationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@StabilityInferred(parameters = 1)
abstract class TokenizationPresenterBase : BaseViewModel(), DefaultLifecycleObserver {

    abstract val uiState: StateFlow<ScreenState>

    abstract val tokenizationEvents: Flow<TokenizationEvent>

    abstract fun startTokenization()

    abstract fun onTokenizationResult(result: TokenizationResult)
}
