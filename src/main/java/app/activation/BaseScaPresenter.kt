package app.activation

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * SCA authentication presenter.
 *
 * Manages SCA authentication UI state.
 */
abstract class BaseScaPresenter : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * Observable UI state for Compose.
     */
    abstract val uiState: StateFlow<ScaUiState>

    /**
     * One-time events for navigation and side effects.
     */
    abstract fun observeEvents(): Flow<ScaEvent>


    /**
     * Starts the SCA authentication process.
     */
    abstract fun startActivation()

    /**
     * Cancels the ongoing SCA authentication.
     */
    abstract fun cancelActivation()

    /**
     * Submits the SCA authentication code or action.
     */
    abstract fun submitCode(code: String)


    /**
     * Opens the FAQ page
     */

    abstract fun openFaq()

    /**
     * Sends SMS content for SCA authentication.
     */
    abstract fun sendSmsContent(content: String)

    /**
     * Opens the help page.
     */
    abstract fun goToHelp()

    /**
     * Requests to retry the current step.
     */
    abstract fun retry()

}
