/*
 * Runs a map screen made of several Compose views stacked in one view layout, held together by two
 * Material bottom sheets: a peeking merchant-list sheet and a full-screen sheet that shows
 * filters, saved locations, a merchant page or favorites. EvviNoViewModel drives the screen
 * through two flows. Its state flow feeds the list and overlay. Each mapEvents emission collapses
 * or hides the peeking sheet, and a MapStateBase event also expands the full-screen sheet, whose
 * content is picked from that same event's type. The peeking sheet's slide offset is shared
 * through sheetOffset. Content links permission results, location-settings resolution and filter
 * changes to the view models.
 */
package hr.vellenex.map

import android.Manifest
import android.content.res.Resources
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import permissions.PermissionRequestState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import designsystem.theme.AppTheme
import designsystem.theme.setThemedContent
import filter.FilterViewModel
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.map.databinding.FragmentEvviNoBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.analytics.getWindowSize
import app.analytics.intToPx
import app.base.ui.BaseActivity
import app.base.ui.SizedComposable
import app.common.AppIntents
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.location.isFineLocationPermissionGranted as hasFineLocationPermission
import app.location.isLocationPermissionGranted as hasLocationPermission
import app.map.overlay.EvviNoOverlay
import app.map.places.ScreenContent
import app.merchants.compose.MerchantList
import app.merchants.compose.MerchantPage
import app.places.EvviNoViewModel
import app.profile.ScreenLocal
import app.profile.state.MapLoadingState
import app.profile.state.MapStateBase
import app.profile.state.ProfileState
import app.toast.DSScaffold
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.toast.rememberDSScaffoldState
import app.ui.BaseFragment
import org.koin.compose.currentKoinScope
import location.permission.LocationViewModel
import map.favorites.FavoritePlacesList
import org.koin.core.parameter.parametersOf
import permissions.rememberPermissionsState
import userlocations.ui.FiltersScreenContent
import userlocations.ui.UserLocationsScreenContent
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel

class EvviNoFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; being lateinit, any read before that throws.
     */
    private lateinit var binding: FragmentEvviNoBinding
    /**
     * This and the full-screen behavior are set in onViewCreated, so the listeners, back callback
     * and event collector that read them only work once that has run.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var fullScreenBottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    override val screenName = "map_home"

    /**
     * Latest slide offset of the peeking sheet, written in onSlide: from -1 (hidden) through 0
     * (collapsed) to 1 (expanded); readers clamp negatives to 0.
     */
    private val sheetOffset = MutableStateFlow(0f)
    /**
     * Assigned from rememberDSScaffoldState while the map view composes; the overlay handlers,
     * Content and the companion read it from here.
     */
    private lateinit var scaffoldState: ToastSheetState

    /**
     * Koin view model built with the MERCHANT_UUID argument, which is null for fragments made by
     * newInstance.
     */
    private val mapViewModel by viewModel<EvviNoViewModel> {
        parametersOf(
            arguments?.getString("MERCHANT_UUID")
        )
    }
    /**
     * Location view model that takes permission results, settings-resolution results and the
     * fine-permission check.
     */
    private val viewModel by viewModel<LocationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        // Inflates with the fragment's own layoutInflater, not the passed inflater, and without a
        // parent.
        binding = FragmentEvviNoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openScreen(mapViewModel, this)
        // On every insets pass, the coordinator height becomes window height minus the status-bar
        // top inset and 100.intToPx(); for example, 2400 − (80 + 300) = 2020 px when intToPx gives
        // 300. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            with(binding.coordinatorLayout) {
                // Reassigning layoutParams, rather than only changing height on the existing
                // object, makes the view request a new layout.
                layoutParams = layoutParams.also {
                    it.height = requireActivity().windowManager.getWindowSize().y -
                        (systemBarInsets.top + 100.intToPx())
                }
            }
            insets
        }
        fullScreenBottomSheetBehavior = BottomSheetBehavior.from(binding.overlayFrame).apply {
            addBottomSheetCallback(object : BottomSheetCallback() {
                // Null until the first state change after attaching, which is what the check below
                // relies on.
                private var currentState: Int? = null
                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The first state change after the callback is attached is only recorded, so a
                    // sheet that starts out hidden does not report being hidden. Every later
                    // move to STATE_HIDDEN calls onFullScreenSheetHidden.
                    if (currentState != null && newState == BottomSheetBehavior.STATE_HIDDEN) {
                        mapViewModel.onFullScreenSheetHidden()
                    }
                    currentState = newState
                }
            })
        }

        // When the activity is a SizedComposable, the bottom bar's height is added to the peek
        // height so the collapsed sheet sits above the bar; for example, 200 + 150 = 350 px.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.frameLayout).also {
            (activity as? SizedComposable)?.let { sizedActivity ->
                it.peekHeight += sizedActivity.bottomBarHeightPx
            }
            it.addBottomSheetCallback(object : BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Clamped so that offsets below collapsed leave the placeholder invisible; it
                    // is fully opaque when the sheet is expanded.
                    binding.placeholderView.alpha = slideOffset.coerceAtLeast(.0f)
                    sheetOffset.value = slideOffset
                }
            })
        }

        // Bind the map (underneath)
        binding.mapComposeView.setThemedContent {
            // scaffoldState is set here, so the other compose views' handlers use the instance
            // remembered by this composition.
            scaffoldState = rememberDSScaffoldState()
            // Exposes this fragment through ScreenLocal to everything composed inside the
            // scaffold.
            CompositionLocalProvider(ScreenLocal provides this@EvviNoFragment) {
                DSScaffold(scaffoldState = scaffoldState) {
                    Content(this)
                }
            }
        }

        binding.composeView.setThemedContent {
            // The list is at least one screen tall so it fills the expanded sheet, and the
            // nested-scroll interop lets its scrolling cooperate with the view-based bottom sheet.
            val maxHeight = LocalConfiguration.current.screenHeightDp.dp
            val slidePosition = sheetOffset.collectAsStateWithLifecycle()
            val mapState = mapViewModel.state.collectAsStateWithLifecycle()
            MerchantList(
                {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                },
                mapViewModel::onMerchantOpened,
                mapViewModel::onViewAllFavoriteMerchantsClicked,
                Modifier.heightIn(min = maxHeight).nestedScroll(rememberNestedScrollInteropConnection()),
                mapState.value.favoriteMerchants,
                mapState.value.nearbyMerchants,
                1 - slidePosition.value.coerceAtLeast(.0f)
            )
        }

        // Map overlay
        binding.searchComposeView.setThemedContent {
            val state = mapViewModel.state.collectAsStateWithLifecycle()
            val sheetSlidePosition = sheetOffset.collectAsStateWithLifecycle()
            // Null until mapEvents first emits, so isLoading then depends only on
            // preventButtonsDisplay.
            val events = mapViewModel.mapEvents.collectAsStateWithLifecycle(initialValue = null).value
            val sizedActivity = activity as? SizedComposable
            val bottomMargin = sizedActivity?.bottomBarHeight ?: 0.dp
            val mapState = state.value
            val isLoading =
                events is MapLoadingState || mapState.preventButtonsDisplay
            // Reads false when there are no arguments or the flag is absent.
            val isBackButtonVisible = arguments?.getBoolean("WITH_BACK_BUTTON") ?: false
            EvviNoOverlay(
                mapState,
                sheetSlidePosition.value,
                isLoading,
                isBackButtonVisible,
                onBackPress = {
                    requireActivity().finish()
                },
                onMapIconClicked = {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                },
                onFiltersClick = {
                    scaffoldState.reset()
                    mapViewModel.onFiltersClicked()
                },
                onSearchBarClick = {
                    scaffoldState.reset()
                    mapViewModel.onUserLocationRequested(null)
                },
                onGeolocationClick = {
                    scaffoldState.reset()
                    mapViewModel.onCurrentLocationClicked()
                },
                modifier = Modifier.padding(bottom = bottomMargin)
            )
        }
        // Picks the full-screen sheet's content from the latest map event. Null events and events
        // that are not MapStateBase render nothing, while the collector below expands this sheet
        // only for MapStateBase events.
        binding.sheetComposeView.setThemedContent {
            val mapEvent = mapViewModel.mapEvents.collectAsStateWithLifecycle(initialValue = null)
            when (mapEvent.value as? MapStateBase) {
                is ProfileState.Retry -> {
                    // The applied filters reach the map through the filter view model's list state (Content).
                    FiltersScreenContent(
                        {
                            hideFullScreenSheet()
                        },
                        {
                            hideFullScreenSheet()
                        }
                    )
                }
                is ProfileState.Close -> {
                    UserLocationsScreenContent(
                        viewModel = mapViewModel,
                        onShowMerchantOnMapClick = { hideFullScreenSheet() },
                        onCancelClick = { hideFullScreenSheet() },
                        onAddressSelected = { hideFullScreenSheet() },
                        onUserLocationSelected = { hideFullScreenSheet() },
                        modifier = Modifier
                            .background(AppTheme.colors.background.primary)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                    )
                }

                is ProfileState.ShowMerchant -> {
                    // Takes the whole view model; the merchant shown comes from its state, not
                    // from the event.
                    MerchantPage(mapViewModel)
                }
                is ProfileState.Back -> {
                    FavoritePlacesList(
                        mapViewModel,
                        { hideFullScreenSheet() },
                        mapViewModel::onMerchantOpened,
                        mapViewModel::onFetchMoreFavoriteMerchants
                    )
                }
                else -> Unit
            }
        }

        // This callback is always enabled, so back presses never fall through to other handlers.
        // With the full-screen sheet hidden, back only dismisses the sheet on top.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Hides the full-screen sheet if it is in any state other than hidden, including
            // collapsed or dragging.
            if (fullScreenBottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                hideFullScreenSheet()
            } else {
                mapViewModel.onSheetDismissed()
            }
        }
        // Every event sets the peeking sheet: only ShowMerchantsList collapses it, and all others
        // hide it. A MapStateBase event expands the full-screen sheet after 500 ms in
        // lifecycleScope, and any other event hides that sheet at once.
        mapViewModel.mapEvents.collectOnLifecycle {
            bottomSheetBehavior.state = when (it) {
                ProfileState.ShowMerchantsList -> BottomSheetBehavior.STATE_COLLAPSED
                else -> BottomSheetBehavior.STATE_HIDDEN
            }
            when (it) {
                is MapStateBase -> lifecycleScope.launch {
                    delay(500)
                    fullScreenBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                else -> hideFullScreenSheet()
            }
        }
        // The source is reported only on first creation; after recreation savedInstanceState is
        // non-null and this is skipped. A missing SOURCE falls back to BOTTOM_BAR, and a
        // non-BaseActivity host counts as having no location permission.
        if (savedInstanceState == null) {
            val hasLocationPermission = (activity as? BaseActivity)?.hasLocationPermission() ?: false
            mapViewModel.onMapSourceChanged(
                arguments?.getParcelable<EvviNo.Source>("SOURCE") ?: EvviNo.Source.BOTTOM_BAR,
                hasLocationPermission
            )
        }
    }

    @Composable
    private fun Content(sheetContentHost: SheetContentHost) {
        // Resources, despite the name, handed to the map-event collector.
        val context = LocalContext.current.resources
        val mapState = mapViewModel.mapEvents.collectAsStateWithLifecycle(initialValue = null).value
        val locationEvent = viewModel.events.collectAsStateWithLifecycle(initialValue = null).value
        // Throws IllegalStateException with this message when no owner is provided, since the
        // filter view model is resolved from its store.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(owner)
        val scope = currentKoinScope()
        // Resolved through Koin from the owner's ViewModelStore, so recompositions get the same
        // instance; WALLET_ID, which may be null, is its parameter.
        val filterViewModel: FilterViewModel = resolveViewModel(
            FilterViewModel::class,
            owner.viewModelStore,
            null,
            extras,
            null,
            scope
        ) {
            parametersOf(arguments?.getString("WALLET_ID"))
        }
        val permissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // One request covers both coarse and fine location, and its results go to the location
        // view model.
        val permissionState = rememberPermissionsState(permissions, viewModel::onMultiplePermissionsResult)
        // Only the result code of a location-settings resolution is forwarded.
        val resolutionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult()
        ) { sender ->
            viewModel.onActivityResult(sender.resultCode)
        }
        val state by mapViewModel.state.collectAsStateWithLifecycle()
        val filters by filterViewModel.filterListState.collectAsStateWithLifecycle()

        // Restarts whenever a new location event arrives, cancelling the previous run.
        LaunchedEffect(locationEvent) {
            locationEvent.collectResolutionEvents(permissionState, resolutionLauncher)
        }
        // Likewise restarts per map event, showing it through the scaffold.
        LaunchedEffect(mapState) {
            mapState.collectMapEvents(context, scaffoldState)
        }
        // Keyed on Unit, so it runs once while Content stays composed: it first reports fine
        // permission (false for a non-BaseActivity host), then passes 0, 1, 2 and so on to the
        // view model every three seconds until the composition leaves.
        LaunchedEffect(Unit) {
            viewModel.onPermissionsChecked((activity as? BaseActivity)?.hasFineLocationPermission() == true)
            // Advance the marker icon offset every three seconds while the effect is active
            var step = 0
            while (isActive) {
                delay(3_000L)
                mapViewModel.onMarkerIconOffsetChanged(step++)
            }
        }
        // Runs on the first composition and whenever the filter list state changes, sending its
        // filters and radius.
        LaunchedEffect(filters) {
            mapViewModel.onFiltersApplied(filters.filters, filters.radius)
        }
        ScreenContent(
            sheetHost = sheetContentHost,
            viewModel = mapViewModel,
            toastState = scaffoldState,
            state = state,
            profileState = mapState,
            loadingState = locationEvent,
            onCameraMoved = mapViewModel::onCameraMoved,
            onMapClicked = {
                mapViewModel.onSheetDismissed()
                scaffoldState.reset()
            },
            onMarkerClick = mapViewModel::onMarkerClicked,
            onDismiss = {
                scaffoldState.reset()
                mapViewModel.onSearchThisAreaClicked()
            },
            onPermissionsConfirmed = {
                scaffoldState.reset()
                permissionState.launchPermissionRequest()
            },
            onFineLocationConfirmed = {
                scaffoldState.reset()
                permissionState.launchPermissionRequest()
            },
            onSettingsConfirmed = {
                scaffoldState.reset()
                AppIntents.openAppSettings(requireActivity())
            },
            onLocationSettingsConfirmed = {
                scaffoldState.reset()
                viewModel.checkLocationSettings()
            }
        )
    }

    /**
     * Hiding goes through the full-screen sheet callback, which calls onFullScreenSheetHidden once a
     * state has already been recorded.
     */
    private fun hideFullScreenSheet() {
        fullScreenBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private suspend fun ProfileState?.collectResolutionEvents(
        permissionsState: PermissionRequestState,
        resolutionLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    ) {
        // A null event does nothing; otherwise the collector suspends inside the caller's
        // LaunchedEffect and is cancelled along with it.
        if (this != null) ResolutionEventCollector(this, permissionsState, this@EvviNoFragment, resolutionLauncher)
    }

    private suspend fun ProfileState?.collectMapEvents(resources: Resources, scaffoldState: ToastSheetState) {
        // Does nothing for a null event; the resources and this fragment go to the collector.
        if (this != null) ScaffoldStateCollector(this, this@EvviNoFragment, resources)
    }

    /**
     * Internal accessors that let other code in the module reach this fragment's private members
     * and its Content composable.
     */
    companion object {
        internal fun getMapViewModelFor(fragment: EvviNoFragment) = fragment.mapViewModel
        internal fun getViewModelFor(fragment: EvviNoFragment) = fragment.viewModel
        internal fun getScaffoldStateFor(fragment: EvviNoFragment) = fragment.scaffoldState
        internal fun getBottomSheetBehaviorFor(fragment: EvviNoFragment) = fragment.bottomSheetBehavior
        internal fun getFullScreenBottomSheetBehaviorFor(fragment: EvviNoFragment) = fragment.fullScreenBottomSheetBehavior
        internal fun hideFullScreenSheetFor(fragment: EvviNoFragment) = fragment.hideFullScreenSheet()

        @Composable
        internal fun renderContent(fragment: EvviNoFragment, sheetContentHost: SheetContentHost) = fragment.Content(sheetContentHost)

        /**
         * Builds a map fragment whose arguments feed the view models: WALLET_ID (possibly null)
         * goes to FilterViewModel, SOURCE to onMapSourceChanged, and WITH_BACK_BUTTON to the
         * overlay.
         */
        fun newInstance(
            source: EvviNo.Source,
            preSelectedWalletId: String?,
            withBackButton: Boolean = false
        ) = EvviNoFragment().apply {
            arguments = bundleOf(
                "WALLET_ID" to preSelectedWalletId,
                "SOURCE" to source,
                "WITH_BACK_BUTTON" to withBackButton
            )
        }

        /**
         * Opens the map for one merchant: MERCHANT_UUID reaches EvviNoViewModel, the source is
         * always ELIGIBILITY_COMPONENT, and without WALLET_ID the filter view model receives null.
         */
        fun newMerchantInstance(merchantUuid: String, withBackButton: Boolean = false) =
            EvviNoFragment().apply {
                arguments = bundleOf(
                    "MERCHANT_UUID" to merchantUuid,
                    "SOURCE" to EvviNo.Source.ELIGIBILITY_COMPONENT,
                    "WITH_BACK_BUTTON" to withBackButton
                )
            }
    }
}
