/*
 * Holds the state of the CGPS screen and performs the acceptance. The abstract CGPSViewModel is
 * all the UI sees: a StateFlow of ViewState plus acceptCGPS. CgpsViewModel starts in Loading, and
 * on creation it either builds the feature list and loads the URL into Loaded or, for any type but
 * ENGAGEMENT_SOCIAL, moves straight to Rejected. A successful accept then moves it to Accepted.
 */
package hr.vellenex.cgps.view

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import notifications.model.NotificationItem
import app.common.FeatureHelper
import errorhandling.handleError
import app.result.Err
import app.result.Ok
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import notifications.model.NotificationType

abstract class CGPSViewModel : BaseViewModel() {

    /* region ViewState.* */

    sealed class ViewState {
        data class Loaded(
            val items: List<FeatureState>,
            val url: String
        ) : ViewState()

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

class CgpsViewModel(
    private val cgpsType: CgpsType,
    private val featureHelper: FeatureHelper,
) : CGPSViewModel() {

    override val state = MutableStateFlow<ViewState>(ViewState.Loading)

    init {
        viewModelScope.launch {
            when (cgpsType) {
                CgpsType.ENGAGEMENT_SOCIAL -> {
                    val items = getDefaultItems()
                    val url = cgpsService.loadCgpsUrl(cgpsType)
                    state.value = ViewState.Loaded(
                        items = items,
                        url = url
                    )
                }
                else -> {
                    // The fragment turns Rejected into a false result, which closes the host
                    // activity as cancelled.
                    state.value = ViewState.Rejected
                }
            }
        }
    }

    /**
     * Example: with REFUND and POT disabled, the stable sort keeps the other entries in
     * declaration order at the front, Hidden is inserted at the index of the first disabled entry,
     * and REFUND and POT follow it. With every feature enabled, indexOfFirst returns -1 and no
     * Hidden marker is added.
     */
    private fun getDefaultItems() =
        NotificationType
            .entries
            .map { item ->
                FeatureState.Feature(
                    cgpsItem = item,
                    isAvailable = when (item) {
                        NotificationType.REFUND -> featureHelper.isRefundEnabled()
                        NotificationType.POT -> featureHelper.isPotEnabled()
                        NotificationType.EVENT -> featureHelper.isEventEnabled()
                        NotificationType.PRAISE -> featureHelper.isPraiseEnabled()
                        NotificationType.DIRECTORY -> featureHelper.isDirectoryEnabled()
                        NotificationType.SURVEY -> featureHelper.isSurveyEnabled()
                        NotificationType.ANONYMOUS -> true
                    }
                )
            }
            .sortedWith(CgpsItemComparator())
            // Inject dummy item at the end of available features
            .toMutableList<CGPSViewModel.FeatureState>()
            .apply {
                // The cast holds because Hidden is inserted only after this search, so every
                // element is still a Feature.
                indexOfFirst { !(it as FeatureState.Feature).isAvailable }
                    .takeIf { it >= 0 }
                    ?.let { add(it, FeatureState.Hidden) }
            }

    override fun acceptCGPS() {
        viewModelScope.launch {
            val result = cgpsService.acceptCgps(cgpsType)
            // On failure the state stays Loaded, so the card remains on screen for another
            // attempt.
            if (result is Err) {
                handleError(result.error)
            }
            if (result is Ok) {
                state.value = ViewState.Accepted
            }
        }
    }

    class CgpsItemComparator : Comparator<CGPSViewModel.FeatureState> {
        /**
         * The arguments are swapped so that true sorts before false, which puts available features
         * first; only Feature values may be passed.
         */
        override fun compare(o1: CGPSViewModel.FeatureState, o2: CGPSViewModel.FeatureState) =
            compareValues(
                (o2 as CGPSViewModel.FeatureState.Feature).isAvailable,
                (o1 as CGPSViewModel.FeatureState.Feature).isAvailable,
            )
    }
}
