/*
 * Declares the contract for the identity-confirmation screen's model. It covers form state, a
 * processing StateFlow, a submit flag, a stream of one-off UI events and several confirmation
 * paths (password, OAuth access, reCAPTCHA token), each returning a Job the caller can cancel or
 * join.
 */
package hr.vellenex.feature.login

import androidx.lifecycle.DefaultLifecycleObserver
import co.ConfirmIdentityFormState
import ft.UiEvent
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import jq.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ConfirmIdentityViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val formState: ConfirmIdentityFormState

    abstract fun cancelConfirmation(): Job

    abstract fun confirmWithOAuth(authAccess: OAuthAccess): Job

    abstract fun confirmWithPassword(password: String): Job

    abstract fun confirmWithRecaptchaToken(recaptchaToken: String): Job

    abstract val isProcessing: StateFlow<Boolean>
    /**
     * This is a plain Boolean rather than a flow, so it has to be read again after the state
     * changes.
     */
    abstract val isSubmitEnabled: Boolean

    abstract fun clearError()

    abstract val uiEvents: Flow<UiEvent>

    abstract fun startRecaptchaFlow(): Job

    abstract fun submitConfirmation(): Job

    abstract fun submitRecaptcha(recaptcha: String): Job

    abstract fun resetState()
}
