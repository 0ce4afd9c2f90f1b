/*
 * Declares the abstract contract for the login flow. Implementations expose a loading flag, the
 * current job and a stream of LoginEvent values, and they provide user actions that may return the
 * started Job. As a DefaultLifecycleObserver, an instance can be attached to a lifecycle.
 */
package app.auth

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import app.wallet3.KycSupport
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ScaViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val isLoading: StateFlow<Boolean>
    abstract val currentJob: Job?
    abstract val uiStates: Flow<LoginEvent>

    abstract val repository: KycSupport?

    abstract fun switchAccount()
    abstract fun submitRecaptcha(recaptcha: String): Job?
    abstract fun loginWithOAuth(authAccess: OAuthAccess): Job?
    abstract fun startFlow(): Job?
    abstract fun retry()

    abstract val isActivationRequired: Boolean

    abstract fun submitPassword(password: String): Job?
    abstract fun submitRecaptchaToken(recaptchaToken: String): Job?

    abstract fun clearError()
}
