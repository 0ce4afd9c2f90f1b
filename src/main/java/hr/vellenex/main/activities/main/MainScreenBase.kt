/*
 * Defines the abstract view-model contract for the main screen. It exposes a StateFlow of
 * MainUiState, which is Loading, Loaded (with bottom-bar and profile feature lists plus a
 * notification count) or LoadingFail. It also exposes a flow of optional dialogs and a shared flow
 * of one-off events. Because it observes the lifecycle with every callback defaulting to a no-op,
 * subclasses override only the callbacks they need.
 */
package hr.vellenex.main.activities.main

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.feature.FeatureDescriptor
import app.onboarding4.ErrorType
import app.profile.BaseViewModel
import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class MainScreenBase : BaseViewModel(), DefaultLifecycleObserver {
    sealed interface MainUiState {
        data object Loading : MainUiState
        data class Loaded(
            val bottomBarFeatures: List<FeatureDescriptor>,
            val profileFeatures: List<FeatureDescriptor>,
            val profileNotificationsCount: Int,
        ) : MainUiState

        /**
         * Wraps the failure record and re-exposes its ErrorType as loadFailure, so callers can
         * read it without reaching into loadingFailure. The NetworkError is reachable only through
         * the wrapped LoadingFailure.
         */
        data class LoadingFail(val loadingFailure: LoadingFailure) : MainUiState {
            val loadFailure: ErrorType
                get() = loadingFailure.loadFailure
        }
    }

    abstract val uiState: StateFlow<MainUiState>

    abstract fun onPermissionResult(granted: Boolean)
    abstract fun onOnBoardingRequested()

    abstract fun setWelcomeModalRequired(requiresWelcomeModal: Boolean)

    abstract fun dismissAppUpdate()

    abstract val needsOnboarding: Flow<Boolean?>
    abstract val isAccessGranted: Boolean
    abstract val dialogs: Flow<MainDialog?>
    /**
     * Declared as MutableSharedFlow rather than Flow, so any holder of the view model can emit
     * events as well as collect them.
     */
    abstract val events: MutableSharedFlow<MainEvent>

    abstract fun onRetryClicked()

    sealed class MainDialog {
        data object AppUpdateModal : MainDialog()
        data object OnBoarding : MainDialog()
    }

    sealed class MainEvent {
        data class OnOnBoardingCompleted(val displayDiscoverCTAs: Boolean) : MainEvent()
        data object ShowAppOnBoarding : MainEvent()
        data object OnAccessGranted : MainEvent()
    }

    /**
     * Each lifecycle callback is an empty override, so a subclass overrides only the ones it
     * reacts to.
     */
    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onDestroy(owner: LifecycleOwner) = Unit
    override fun onPause(owner: LifecycleOwner) = Unit
    override fun onResume(owner: LifecycleOwner) = Unit
    override fun onStart(owner: LifecycleOwner) = Unit
    override fun onStop(owner: LifecycleOwner) = Unit

    data class LoadingFailure(
        val loadFailure: ErrorType,
        val networkError: NetworkError,
    )
}
