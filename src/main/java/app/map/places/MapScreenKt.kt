/*
 * Builds the map screen: it puts header content into the sheet host, then stacks the map and a
 * marker overlay in a Box. The header content comes from two separate casts. profileState, cast to
 * MapLoadingState, picks a merchant preview, a too-many-results modal or an aggregated merchant
 * list. loadingState, cast the same way, picks one of four location prompts. One saveable
 * CameraPositionState is created here and passed to both the map and the overlay, so the two
 * layers share one camera. Every callback is passed straight through to the modal or map layer
 * that calls it.
 */
package app.map.places

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.base.ui.SizedComposable
import app.map.overlay.MapMarkersOverlay
import app.map.overlay.EvviNo
import app.merchants.compose.MerchantPreviewContainer
import app.merchants.compose.AggregatedMerchantList
import app.places.EvviNoState
import app.places.EvviNoViewModel
import app.profile.state.Content
import app.profile.state.Initial
import app.profile.state.MapLoadingState
import app.profile.state.ProfileState
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import composable.modals.SuggestFineLocationPermissionModal
import composable.modals.SuggestLocationPermissionsModal
import composable.modals.SuggestLocationSettingsResolutionModal
import composable.modals.SuggestSettingsRedirectionModal
import composable.modals.TooManyResultsModal
import core.merchant.MapMarker

/**
 * state feeds both map layers. profileState and loadingState only drive the header slot, and each
 * on* callback is handed unchanged to the child that calls it.
 */
@Composable
internal fun ScreenContent(
    sheetHost: SheetContentHost,
    viewModel: EvviNoViewModel,
    toastState: ToastSheetState,
    state: EvviNoState,
    profileState: ProfileState?,
    loadingState: ProfileState?,
    onCameraMoved: (LatLngBounds, Float, CameraMoveStartedReason) -> Unit,
    onMapClicked: () -> Unit,
    onMarkerClick: (MapMarker) -> Unit,
    onDismiss: () -> Unit,
    onPermissionsConfirmed: () -> Unit,
    onFineLocationConfirmed: () -> Unit,
    onSettingsConfirmed: () -> Unit,
    onLocationSettingsConfirmed: () -> Unit,
) {
    // setHeaderContent runs each time this body runs. Each run registers a new lambda with the
    // host, holding the profileState and loadingState of that pass.
    sheetHost.setHeaderContent {
        // Read inside the header lambda, so the context comes from wherever the host composes the
        // header.
        val context = LocalContext.current
        // A profileState that is not a MapLoadingState casts to null and leaves this slot empty. A
        // single merchant preview gets bottom padding of the host bottom bar height plus 20.dp when
        // the context is a SizedComposable, otherwise 0.dp.
        when (val profile = profileState as? MapLoadingState) {
            is ProfileState.ShowProfileById -> MerchantPreviewContainer(
                viewModel = viewModel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = (context as? SizedComposable)?.getBottomBarHeight()
                            ?.plus(20.dp) ?: 0.dp,
                    ),
            )

            is ProfileState.ShowResults -> TooManyResultsModal(
                count = profile.resultsCount,
                onUnderstoodClick = { toastState.reset() },
            )

            is ProfileState.ShowAggregation -> AggregatedMerchantList(
                aggregation = profile.aggregation,
                onMerchantSelected = viewModel::onMerchantCardClicked,
            )

            // Any other MapLoadingState subtype also leaves the header empty.
            null -> Unit

            else -> Unit
        }

        // This when is independent of the one above, so a profile view and a location prompt can
        // both appear in the header. Initial is matched by equality and the Content cases by type.
        // Every prompt sends its define-address click to onDismiss.
        when (loadingState as? MapLoadingState) {
            Initial -> SuggestLocationSettingsResolutionModal(
                onLocationSettingsResolutionClick = onLocationSettingsConfirmed,
                onDefineAddressClick = onDismiss,
            )

            is Content.ContentRefreshed -> SuggestLocationPermissionsModal(
                onLocationPermissionClick = onPermissionsConfirmed,
                onDefineAddressClick = onDismiss,
            )

            is Content.ContentItem -> SuggestFineLocationPermissionModal(
                onFineLocationPermissionClick = onFineLocationConfirmed,
                onDefineAddressClick = onDismiss,
            )

            is Content.ContentDismissed -> SuggestSettingsRedirectionModal(
                onSettingsRedirectionClick = onSettingsConfirmed,
                onDefineAddressClick = onDismiss,
            )

            // A null loadingState, a non-MapLoadingState value or an unmatched subtype shows no
            // prompt.
            null -> Unit

            else -> Unit
        }
    }

    // CameraPositionState.Saver lets the camera position survive configuration changes and
    // saved-state restoration.
    val markerSelectionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }

    // Box draws its children in declaration order, so later children sit above earlier ones.
    Box {
        // onCameraMoved is passed as onBoundsChanged, so camera moves reach the caller with
        // bounds, a float and the move-start reason.
        EvviNo(
            mapState = state,
            onBoundsChanged = onCameraMoved,
            onMapClicked = onMapClicked,
            markerSelectionState = markerSelectionState,
        )

        // Declared after EvviNo inside the Box so it draws on top. navigationBarsPadding
        // keeps markers clear of the system navigation bar.
        MapMarkersOverlay(
            mapState = state,
            onMarkerSelected = onMarkerClick,
            modifier = Modifier
                .navigationBarsPadding(),
            markerSelection = markerSelectionState,
        )
    }
}
