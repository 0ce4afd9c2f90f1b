package hr.vellenex.cgps.view

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import notifications.model.NotificationItem

abstract class CGPSViewModel : BaseViewModel() {

    /* region ViewState.* */

    sealed class ViewState {
        /**
         * url is what the fragment's link click opens.
         */
        data class CGPS(
            val items: List<FeatureState>,
            val url: String
        ) : ViewState()

        /**
         * Accepted and Rejected are posted by CGPSFragment as the screen's result, after which the
         * activity finishes.
         */
        object Accepted : ViewState()

        object Rejected : ViewState()

        object Loading : ViewState()
    }

    sealed class FeatureState {
        data class Feature(
            val cgpsItem: NotificationItem,
            val isAvailable: Boolean
        ) : FeatureState()

        object Hidden : FeatureState()
    }

    /* endregion */

    /* region ViewModel.* */

    abstract val state: StateFlow<ViewState>

    /* endregion */

    abstract fun acceptCGPS()
}
