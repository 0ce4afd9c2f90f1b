/*
 * Declares the contract for the map screen's view model. Implementations publish screen data
 * through StateFlow properties, which always hold a current value. They push events through
 * SharedFlow properties. The UI reports user actions, map camera moves, location permission
 * results and lifecycle through the abstract callbacks. Input enters through these handlers and
 * comes back out as updated EvviNoState, selection, search and saved-location flows.
 */
package app.places

import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraMoveStartedReason
import app.map.places.UserLocation
import app.profile.BaseViewModel
import app.profile.state.Content
import app.profile.state.ProfileState
import core.merchant.IneligibilityReason
import core.merchant.MapMarker
import core.merchant.Merchant
import core.merchant.MerchantAction
import filter.Filter
import hr.vellenex.core.zalretor.EvviNo
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no state of its own and every member is abstract, so a subclass must supply each flow and
 * each handler.
 */
abstract class EvviNoViewModel : BaseViewModel() {
    /**
     * Collectors can read the current EvviNoState at any time, and they receive later replacements
     * as they are set.
     */
    abstract val state: StateFlow<EvviNoState>
    /**
     * Merchant actions go out as a stream with no required current value, unlike the StateFlow
     * properties.
     */
    abstract val events: SharedFlow<MerchantAction>
    abstract val effects: SharedFlow<ImageSource>
    /**
     * Holds null while no merchant is selected.
     */
    abstract val selectedMerchant: StateFlow<Merchant?>
    abstract val mapEvents: SharedFlow<ProfileState>
    /** Null while no query is typed: the saved addresses show instead of results. */
    abstract val searchResultsState: StateFlow<SearchResultsState?>
    /**
     * Search navigation goes out as SearchEvent values, separate from the MerchantAction stream in
     * events.
     */
    abstract val navigationEvents: SharedFlow<SearchEvent>
    /**
     * Saved user locations always have a value here for the UI to render.
     */
    abstract val userLocationsState: StateFlow<UserLocationsState>

    /**
     * Paired with onScreenStopped, so a subclass can start work in this call and stop it in the
     * other.
     */
    abstract fun onScreenStarted()
    abstract fun onScreenStopped()
    abstract fun onRetryClicked()
    abstract fun onAddAddressClicked(address: Address)
    abstract fun onFavoriteAddressSaved(name: String, address: Address)
    abstract fun onSearchThisAreaClicked()
    abstract fun onMarkerClicked(marker: MapMarker)

    /**
     * Takes the new source and the geolocation flag in one call, so the handler sees both
     * together.
     */
    abstract fun onMapSourceChanged(
        source: EvviNo.Source,
        isGeolocationEnabled: Boolean
    )

    abstract fun onFavoriteAdded(merchant: Merchant)
    abstract fun onFavoriteRemoved(merchant: Merchant)
    abstract fun onMerchantCardClicked(merchant: Merchant)
    abstract fun onMerchantDetailsClicked(merchant: Merchant)
    abstract fun onMerchantBenefitClicked(merchant: Merchant)
    abstract fun onAddressSaveClicked(address: Address)
    abstract fun onSearchQueryChanged(query: String)
    abstract fun onAddressSelected(address: Address)
    /**
     * The chosen filters and the search radius arrive together, with the radius as a Long.
     */
    abstract fun onFiltersApplied(filters: List<Filter>, radius: Long)
    abstract fun moveToUserLocation(userLocation: UserLocation)
    abstract fun onSheetDismissed()
    abstract fun onMerchantSelected(merchant: Merchant)
    abstract fun onFiltersClicked()
    abstract fun onMerchantShared(merchant: Merchant)
    abstract fun onMerchantReported(merchant: Merchant)
    /**
     * Carries the chosen IneligibilityReason together with the merchant being reported.
     */
    abstract fun onMerchantReportReasonPicked(merchant: Merchant, reason: IneligibilityReason)
    abstract fun onMerchantFavoriteToggled(merchant: Merchant)
    abstract fun onFaqClicked(faq: Merchant.Links.Faq)
    abstract fun onMerchantDirectionsClicked(merchant: Merchant)
    /**
     * bounds is nullable, so a camera move can arrive without visible bounds. reason separates
     * user gestures from programmatic camera moves.
     */
    abstract fun onCameraMoved(bounds: LatLngBounds?, zoomLevel: Float, reason: CameraMoveStartedReason)
    /**
     * userLocation may be null here and in the permission and location-change callbacks, unlike
     * moveToUserLocation, which always receives one.
     */
    abstract fun onUserLocationRequested(userLocation: UserLocation?)
    abstract fun onFullScreenSheetHidden()
    abstract fun onMerchantOpened(merchant: Merchant)
    abstract fun onMapEvent(event: Content)
    abstract fun onLocationSearchStarted(userLocation: UserLocation)
    abstract fun onUserLocationRenamed(name: String, userLocation: UserLocation)
    abstract fun onLocationPermissionGranted(userLocation: UserLocation?)
    abstract fun onFilterReset()
    abstract fun onLocationChanged(userLocation: UserLocation?)
    abstract fun onPermissionDenied()
    abstract fun onCurrentLocationClicked()
    abstract fun onNoResultsShown()
    abstract fun onMarkerIconOffsetChanged(markerIconOffset: Int)
    abstract fun onViewAllFavoriteMerchantsClicked()
    /**
     * Takes no offset, so the next page position must come from the implementation's own state,
     * such as favoriteMerchantsNextPageOffset.
     */
    abstract fun onFetchMoreFavoriteMerchants()
    abstract fun onUserLocationOptionsClicked(userLocation: UserLocation)
    /**
     * Takes no argument, so the implementation has to track how many user locations are already
     * loaded.
     */
    abstract fun onLoadMoreUserLocationsClicked()
    abstract fun onHistoryClearClicked()
    abstract fun onUserLocationDeleted(userLocation: UserLocation)
}
