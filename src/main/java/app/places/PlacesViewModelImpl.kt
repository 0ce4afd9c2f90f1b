/*
 * Runs the merchants map screen from a view model whose state sits in several flows: map state,
 * selected merchant, search results and saved addresses, plus one-off flows for actions, links and
 * navigation. Map callbacks record the visible bounds, filters and radius, then start a nearby or
 * in-bounds search, and the page it returns becomes the list and the markers. The sheet's content
 * moves through a back stack, merged with error events into the replayed mapEvents. Typed queries
 * are debounced and looked up as merchants and as address predictions, while the history table and
 * the saved-address pages feed userLocationsState. Location updates run only between
 * onScreenStarted and onScreenStopped.
 */
package app.places

import androidx.lifecycle.viewModelScope
import app.analytics.places.PlacesAnalytics
import app.common.transformMatching
import com.google.maps.android.compose.CameraMoveStartedReason
import app.map.places.UserLocation
import app.map.places.toGooglePlaceIds
import app.map.places.toUserLocation
import app.profile.state.Content
import app.profile.state.ProfileState
import app.profile.state.ProfileState.ShowError
import app.remote.LocationProvider
import app.result.Err
import app.result.Ok
import app.wallet3.PlacesRepository
import app.wallet3.UserLocationsApi
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import core.merchant.IneligibilityReason
import core.merchant.MapMarker
import core.merchant.Merchant
import core.merchant.MerchantAction
import core.merchant.MerchantAggregation
import core.merchant.deselectAll
import core.merchant.toAggregatedPlacesList
import core.merchant.toMerchant
import core.merchant.toMerchants
import core.merchant.withSelection
import data.search.AddressSearchDao
import data.search.AddressSearchResult
import filter.Filter
import filter.toApiFilters
import filter.toPosition
import hr.vellenex.core.remotemodels.places.ApiPlaces
import hr.vellenex.core.zalretor.EvviNo
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.map.places.PlacesRepository as PlacesServices

/** The map's name for its view model, as its Koin module binds it. */
typealias PlacesViewModel = EvviNoViewModel

/**
 * The merchants map: merchants around the user, in the visible area or around an address, on the
 * places server; addresses by Google Places autocomplete, the user's saved addresses and search
 * history. A non-null merchantUuid opens that merchant's page first.
 */
@OptIn(FlowPreview::class)
internal class PlacesViewModelImpl(
    private val merchantUuid: Merchant.Uuid?,
    private val placesRepository: PlacesRepository,
    private val placesServices: PlacesServices,
    private val userLocationsApi: UserLocationsApi,
    private val historyDao: AddressSearchDao,
    private val autocompleteTokenProvider: PlacesSessionToken,
    private val placesTracker: PlacesAnalytics,
    private val locationProvider: LocationProvider,
) : EvviNoViewModel() {

    /**
     * The map starts on the current-location state with no pin; openMerchant and the searches read
     * their origin from it until moveTo sets a pin.
     */
    override val state = MutableStateFlow(EvviNoState(userLocationState = MapLocation.CurrentLocation()))
    override val events = MutableSharedFlow<MerchantAction>()
    override val effects = MutableSharedFlow<ImageSource>()
    override val selectedMerchant = MutableStateFlow<Merchant?>(null)
    override val searchResultsState = MutableStateFlow<SearchResultsState?>(null)
    override val navigationEvents = MutableSharedFlow<SearchEvent>()
    override val userLocationsState = MutableStateFlow(UserLocationsState.empty)

    private val backStack = BackStackManager(viewModelScope)
    /**
     * Carries error sheets straight to mapEvents, bypassing the back stack, so an error does not
     * become a page that onSheetDismissed would pop.
     */
    private val eventEmitter = MutableSharedFlow<ProfileState>()

    /**
     * The sheet states: an emptied back stack shows the merchants list again. The latest is replayed to each screen
     * that listens, so a merchant opened before the screen listens (from init) still shows.
     */
    override val mapEvents = merge(eventEmitter, backStack.events.map { it ?: ProfileState.ShowMerchantsList })
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * The initial empty string is skipped by drop(1) in init. Being a StateFlow, it also never
     * re-emits a query equal to the previous one.
     */
    private val queries = MutableStateFlow("")
    /**
     * Set only by onCameraMoved with non-null bounds; until then runScheduledSearch does nothing
     * and fetchPredictions returns no addresses.
     */
    private var visibleBounds: LatLngBounds? = null
    private var filters: List<Filter> = emptyList()
    /**
     * The default radius; a different value counts as one more active filter in filtersCount, and
     * onFilterReset restores it.
     */
    private var radius: Long = 3000L
    private var locationUpdates: Job? = null
    /**
     * Picks the search kind: true searches inside the visible bounds, false searches around their
     * centre within radius. moveTo and refreshVisibleBounds reset it.
     */
    private var searchInArea = false
    /**
     * Armed by refreshVisibleBounds and consumed by the next onCameraMoved that has bounds, which
     * then searches whatever the move's reason.
     */
    private var searchOnNextMove = false

    init {
        // Typing waits for a 300 ms pause, so only the last query of a burst is searched.
        viewModelScope.launch { queries.drop(1).debounce(300).collect(QueryCollector()) }
        viewModelScope.launch { historyDao.observeRecent().collect(PredictionsCollector()) }
        // Saved addresses and favourites load their first page at offset 0, which replaces any
        // list already held.
        viewModelScope.launch { loadUserLocations(0) }
        viewModelScope.launch { loadFavorites(0) }
        // The merchant is fetched with the origin of the initial current-location state, because
        // no pin exists yet.
        merchantUuid?.let { uuid -> viewModelScope.launch { openMerchant(uuid) } }
    }

    override fun onScreenStarted() {
        // Keeps a second collector from starting while one is running, since onMapSourceChanged
        // can call this again.
        if (locationUpdates?.isActive == true) return
        locationUpdates = viewModelScope.launch {
            // Without the location permission the updates refuse to start; the map stays where it is.
            runCatching { placesServices.locations.collect(LocationUpdateCollector(this@PlacesViewModelImpl)) }
        }
    }

    override fun onScreenStopped() {
        locationUpdates?.cancel()
        locationUpdates = null
    }

    override fun onRetryClicked() = launchSearch()

    override fun onAddAddressClicked(address: Address) {
        viewModelScope.launch { navigationEvents.emit(SearchEvent.AddressSelected(address)) }
    }

    override fun onFavoriteAddressSaved(name: String, address: Address) {
        viewModelScope.launch {
            // A failed place lookup shows the error and returns before the token is renewed, so
            // the session token is kept in that case.
            val place = runCatching { placesServices.fetchPlace(address.id, autocompleteTokenProvider.getSessionToken()) }
                .getOrNull() ?: return@launch eventEmitter.emit(ShowError)
            autocompleteTokenProvider.renewToken()
            val location = place.location ?: return@launch eventEmitter.emit(ShowError)
            // The place's formatted address is preferred; the address text from the search is used
            // when the place has none.
            when (val result = userLocationsApi.createUserLocation(
                address.id, name, place.formattedAddress ?: address.address, location.latitude, location.longitude
            )) {
                is Ok -> {
                    placesTracker.trackLocationAddressAdded(result.value.toUserLocation())
                    // Reloads from offset 0 so the new address shows in a fresh first page rather
                    // than being appended.
                    loadUserLocations(0)
                }
                is Err -> eventEmitter.emit(ShowError)
            }
        }
    }

    override fun onSearchThisAreaClicked() {
        searchInArea = true
        launchSearch()
    }

    override fun onMarkerClicked(marker: MapMarker) {
        // Marks the tapped marker as selected in the marker list before its page is pushed on the
        // back stack.
        state.update { it.copy(markers = it.markers.withSelection(marker)) }
        when (marker) {
            is Merchant -> {
                placesTracker.trackMerchantPinned(marker)
                selectedMerchant.value = marker
                backStack.push(ProfileState.ShowProfileById(marker.uuid.value))
            }
            is MerchantAggregation -> backStack.push(ProfileState.ShowAggregation(marker))
        }
    }

    override fun onMapSourceChanged(source: EvviNo.Source, isGeolocationEnabled: Boolean) {
        if (isGeolocationEnabled) {
            placesTracker.trackGeolocationEnabled()
            onScreenStarted()
        }
    }

    override fun onFavoriteAdded(merchant: Merchant) {
        // Toggles only when the flag differs from the requested one, so a repeated add or remove
        // sends no request.
        if (!merchant.isFavorite) onMerchantFavoriteToggled(merchant)
    }

    override fun onFavoriteRemoved(merchant: Merchant) {
        if (merchant.isFavorite) onMerchantFavoriteToggled(merchant)
    }

    override fun onMerchantCardClicked(merchant: Merchant) = onMarkerClicked(merchant)

    override fun onMerchantDetailsClicked(merchant: Merchant) {
        selectedMerchant.value = merchant
        viewModelScope.launch { navigationEvents.emit(SearchEvent.MerchantSelected(merchant)) }
    }

    /** The benefit opens the merchant's e-commerce site. */
    override fun onMerchantBenefitClicked(merchant: Merchant) {
        merchant.links.ecommerce?.let { url ->
            placesTracker.trackEcommerceLinkClicked()
            viewModelScope.launch { effects.emit(ImageSource.Url(url)) }
        }
    }

    override fun onAddressSaveClicked(address: Address) = onAddAddressClicked(address)

    override fun onSearchQueryChanged(query: String) {
        queries.value = query
    }

    /** Picking an address keeps it in the search history and moves the map there. */
    override fun onAddressSelected(address: Address) {
        viewModelScope.launch {
            // The address is stored in the history before the lookup, so it stays there even when
            // the lookup fails.
            historyDao.insert(address.toSavedAddress())
            val place = runCatching { placesServices.fetchPlace(address.id, autocompleteTokenProvider.getSessionToken()) }
                .getOrNull()
            // The token is renewed whether or not the lookup succeeded, so the next autocomplete
            // starts a new session.
            autocompleteTokenProvider.renewToken()
            place?.location?.let { moveTo(it) } ?: eventEmitter.emit(ShowError)
        }
    }

    /**
     * Replaces the stored filters and radius, which every later search uses, including those
     * started by camera moves.
     */
    override fun onFiltersApplied(filters: List<Filter>, radius: Long) {
        this.filters = filters
        this.radius = radius
        launchSearch()
    }

    override fun moveToUserLocation(userLocation: UserLocation) {
        viewModelScope.launch {
            val place = runCatching { placesServices.fetchPlace(userLocation.googlePlaceId, autocompleteTokenProvider.getSessionToken()) }
                .getOrNull()
            autocompleteTokenProvider.renewToken()
            place?.location?.let { moveTo(it) } ?: eventEmitter.emit(ShowError)
        }
    }

    override fun onSheetDismissed() {
        backStack.pop()
    }

    override fun onMerchantSelected(merchant: Merchant) {
        selectedMerchant.value = merchant
        backStack.push(ProfileState.ShowMerchant(merchant))
    }

    override fun onFiltersClicked() = backStack.push(ProfileState.Retry)

    /** Shares the merchant's name with its website, or its address when it has none. */
    override fun onMerchantShared(merchant: Merchant) {
        placesTracker.trackShareClicked()
        viewModelScope.launch {
            events.emit(MerchantAction.OpenWebsite(merchant.links.ecommerce ?: merchant.formattedAddress, merchant.name))
        }
    }

    /** Suggesting an edit opens the list of reasons. */
    override fun onMerchantReported(merchant: Merchant) {
        placesTracker.trackSuggestEditClicked()
        viewModelScope.launch { events.emit(MerchantAction.IneligibleMerchant(merchant, IneligibilityReason.entries)) }
    }

    /** The reason picked is reported, and the page thanks the user. */
    override fun onMerchantReportReasonPicked(merchant: Merchant, reason: IneligibilityReason) {
        placesTracker.trackSuggestEditReasonClicked(merchant, reason)
        viewModelScope.launch { events.emit(MerchantAction.NoAction()) }
    }

    override fun onMerchantFavoriteToggled(merchant: Merchant) {
        viewModelScope.launch { togglePlaceSaved(merchant, merchant) }
    }

    override fun onFaqClicked(faq: Merchant.Links.Faq) {
        viewModelScope.launch { events.emit(MerchantAction.OpenUrl(faq.url)) }
    }

    override fun onMerchantDirectionsClicked(merchant: Merchant) {
        placesTracker.trackDirectionsClicked()
        viewModelScope.launch { events.emit(MerchantAction.ShowDirections(merchant.position, merchant.name)) }
    }

    override fun onCameraMoved(bounds: LatLngBounds?, zoomLevel: Float, reason: CameraMoveStartedReason) {
        // A move without bounds is ignored completely: the previous bounds and the armed flag are
        // both kept.
        visibleBounds = bounds ?: return
        if (searchOnNextMove) {
            searchOnNextMove = false
            return launchSearch()
        }
        viewModelScope.launch { handleMovement(reason) }
    }

    /** A saved address opens its actions; none opens the list of saved addresses. */
    override fun onUserLocationRequested(userLocation: UserLocation?) {
        if (userLocation == null) return backStack.push(ProfileState.Close)
        viewModelScope.launch { navigationEvents.emit(SearchEvent.UserLocationSelected(userLocation)) }
    }

    override fun onFullScreenSheetHidden() {
        backStack.pop()
    }

    override fun onMerchantOpened(merchant: Merchant) = onMerchantSelected(merchant)

    override fun onMapEvent(event: Content) = backStack.push(event)

    /** Searches the merchants around a saved address. */
    override fun onLocationSearchStarted(userLocation: UserLocation) {
        searchInArea = false
        moveToUserLocation(userLocation)
    }

    override fun onUserLocationRenamed(name: String, userLocation: UserLocation) {
        viewModelScope.launch {
            when (userLocationsApi.renameUserLocation(userLocation.uuid, name)) {
                is Ok -> loadUserLocations(0)
                is Err -> eventEmitter.emit(ShowError)
            }
        }
    }

    override fun onLocationPermissionGranted(userLocation: UserLocation?) {
        placesTracker.trackGeolocationEnabled()
        onLocationChanged(userLocation)
    }

    /**
     * Example: with two selected filters and radius 5000, all filters are deselected and the
     * radius goes back to 3000, so the new search shows a filtersCount of 0.
     */
    override fun onFilterReset() = onFiltersApplied(filters.map { it.copy(isSelected = false) }, 3000L)

    /** The map goes to the picked saved address, or follows the user's position when none is given. */
    override fun onLocationChanged(userLocation: UserLocation?) {
        if (userLocation != null) return moveToUserLocation(userLocation)
        onCurrentLocationClicked()
    }

    override fun onPermissionDenied() {
        onScreenStopped()
        state.update { it.copy(userLocationState = MapLocation.CurrentLocation()) }
    }

    override fun onCurrentLocationClicked() {
        viewModelScope.launch {
            // If the position cannot be read, a refreshed-content page is pushed instead of moving
            // the map.
            when (val result = locationProvider.fetchLocation()) {
                is Ok -> moveTo(LatLng(result.value.latitude, result.value.longitude))
                is Err -> backStack.push(Content.ContentRefreshed())
            }
        }
    }

    override fun onNoResultsShown() {
        // The result of a search leaves the screen's buttons alone; this call lets them show
        // again.
        state.update { it.copy(preventButtonsDisplay = false) }
    }

    override fun onMarkerIconOffsetChanged(markerIconOffset: Int) {
        state.update { s ->
            s.copy(markers = s.markers.map { if (it is Merchant) it.copy(iconIndex = markerIconOffset % it.icons.size) else it })
        }
    }

    override fun onViewAllFavoriteMerchantsClicked() = backStack.push(ProfileState.Back)

    override fun onFetchMoreFavoriteMerchants() {
        // A null offset means the last page of favourites has been loaded.
        val offset = state.value.favoriteMerchantsNextPageOffset ?: return
        viewModelScope.launch { loadFavorites(offset) }
    }

    override fun onUserLocationOptionsClicked(userLocation: UserLocation) {
        viewModelScope.launch { navigationEvents.emit(SearchEvent.UserLocationChanged(userLocation)) }
    }

    override fun onLoadMoreUserLocationsClicked() {
        // The next page starts at the number already held; for example, 20 addresses loaded gives
        // offset 20, and the new page is appended.
        viewModelScope.launch { loadUserLocations(userLocationsState.value.userLocations.size) }
    }

    override fun onHistoryClearClicked() {
        viewModelScope.launch { historyDao.deleteAll() }
    }

    override fun onUserLocationDeleted(userLocation: UserLocation) {
        viewModelScope.launch {
            when (userLocationsApi.deleteUserLocation(userLocation.uuid)) {
                is Ok -> loadUserLocations(0)
                is Err -> eventEmitter.emit(ShowError)
            }
        }
    }

    /** The user's first position moves the camera: the merchants around it are searched once it has moved. */
    internal fun refreshVisibleBounds() {
        searchInArea = false
        searchOnNextMove = true
    }

    private fun launchSearch() {
        viewModelScope.launch { runScheduledSearch() }
    }

    private suspend fun runScheduledSearch() {
        // Nothing is searched before the map has reported its bounds, so a retry or filter change
        // at that point has no effect.
        val bounds = visibleBounds ?: return
        if (searchInArea) searchInViewport(filters, bounds) else searchAroundCenter(filters, radius, bounds)
    }

    private fun moveTo(latLng: LatLng) {
        searchInArea = false
        state.update {
            // Zoom 16 on the point, and a pin there becomes the origin of later searches. With
            // searchInArea cleared, the next search looks around the centre within radius.
            it.copy(cameraPosition = CameraPosition.fromLatLngZoom(latLng, 16f), userLocationState = MapLocation.PinLocation(latLng))
        }
    }

    private suspend fun openMerchant(uuid: Merchant.Uuid) {
        // On success the merchant becomes selected and its page is pushed; otherwise the error
        // sheet is shown.
        when (val result = placesRepository.getPlace(uuid.value, state.value.userLocationState.location.toPosition())) {
            is Ok -> onMerchantSelected(result.value.toMerchant())
            is Err -> eventEmitter.emit(ShowError)
        }
    }

    private suspend fun loadUserLocations(offset: Int) {
        // Pages of 20. A failed request leaves the state unchanged and shows no error.
        val result = userLocationsApi.getUserLocations(offset, 20)
        if (result is Ok) userLocationsState.update {
            val loaded = result.value.items.map { item -> item.toUserLocation() }
            it.copy(
                userLocations = if (offset == 0) loaded else it.userLocations + loaded,
                hasMore = result.value.hasNextOffset(),
                historic = it.historic.applyExclusions(loaded.toGooglePlaceIds()),
            )
        }
    }

    private suspend fun loadFavorites(offset: Int) {
        // A failure is ignored, and the lists and next offset stay as they were.
        val result = placesRepository.getFavoritePlaces(offset = offset)
        if (result is Ok) state.update {
            val loaded = result.value.items.toMerchants()
            it.copy(
                favoriteMerchants = if (offset == 0) loaded else it.favoriteMerchants + loaded,
                favoriteMerchantsNextPageOffset = result.value.nextOffset,
            )
        }
    }

    private suspend fun applyPlacesPageInternal(page: ApiPlaces) {
        // The nearby list holds only merchants; the markers add the aggregations after them.
        val merchants = page.places.toMerchants()
        state.update {
            it.copy(
                isLoading = false,
                nearbyMerchants = merchants,
                markers = merchants + page.aggregatedPlaces.orEmpty().toAggregatedPlacesList(),
            )
        }
        // More merchants than the map shows: the user is told to narrow the search.
        if (page.totalItemsCount > merchants.size) backStack.push(ProfileState.ShowResults(page.totalItemsCount.toInt()))
    }

    /** The favourite flag of the merchant flipped everywhere the map shows it. */
    private fun toggleMerchantSelection(place: Merchant) {
        // The place passed in still has its old flag: a favourite is removed from
        // favoriteMerchants, and a non-favourite is appended as its toggled copy.
        state.update {
            it.copy(
                markers = it.markers.transformMatching(UpdateSelectionState(place), MerchantMatchFilter(place)),
                nearbyMerchants = it.nearbyMerchants.transformMatching(MerchantFavoriteToggle(place), MerchantIdMatcher(place)),
                favoriteMerchants = if (place.isFavorite) it.favoriteMerchants.filterNot(MerchantIdMatcher(place))
                else it.favoriteMerchants + MerchantFavoriteToggle(place)(place),
            )
        }
        // The selected merchant changes only when it has the same id as the place; otherwise it is
        // kept as it is.
        selectedMerchant.update { current -> current?.takeIf(MerchantIdMatcher(place))?.let(MerchantFavoriteToggle(place)) ?: current }
    }

    private suspend fun performQuerySearch(query: String) {
        // A blank query clears the results to null instead of searching, so the results panel can
        // tell "no query" from "no results".
        if (query.isBlank()) return searchResultsState.update { null }
        placesTracker.trackPlacesSearched(query)
        // Merchants are fetched first and predictions second, one after the other. The state is
        // set only when both are done, and a failure on either side gives an empty list.
        searchResultsState.value = SearchResultsState(merchants = fetchTextPlaces(query), addresses = fetchPredictions(query))
    }

    /**
     * İsteği gönderip sonucu döner.
     *
     * @param query arama metni
     * @return adres önerileri; istek başarısız olursa boş liste
     */
    private suspend fun fetchPredictions(query: String): List<Address2> {
        // With no bounds yet, requireNotNull throws inside the try, which also yields an empty
        // list.
        val response = try {
            placesServices.autocomplete(query, requireNotNull(visibleBounds), autocompleteTokenProvider.getSessionToken())
        } catch (e: Exception) {
            return emptyList()
        }
        // Predictions for places already saved as user locations are excluded, by their place ids.
        return response.autocompletePredictions
            .fromPredictions(excludedPlaceIds = userLocationsState.value.userLocations.toGooglePlaceIds())
    }

    /**
     * Metne göre mekan arar.
     *
     * @param query arama metni
     * @return mekanlar; istek başarısız olursa boş liste
     */
    private suspend fun fetchTextPlaces(query: String): List<Merchant> {
        // The origin is the pin or current location, so results can be ranked from where the user
        // is.
        val result = placesRepository.searchPlacesByQuery(
            query = query,
            origin = state.value.userLocationState.location.toPosition()
        )
        return when (result) {
            is Ok -> result.value.places.toMerchants()
            is Err -> emptyList()
        }
    }

    /**
     * Kullanıcı hareketine tepki verir.
     *
     * @param reason hareket nedeni
     */
    private suspend fun handleMovement(reason: CameraMoveStartedReason) {
        when (reason) {
            // Moves with no movement yet and camera moves made through the map's API do not
            // search; every other reason runs the scheduled search with the stored mode.
            CameraMoveStartedReason.NO_MOVEMENT_YET,
            CameraMoveStartedReason.API_ANIMATION -> Unit

            else -> runScheduledSearch()
        }
    }

    /**
     * Önerileri işle.
     */
    private inner class PredictionsCollector : FlowCollector<List<AddressSearchResult>> {
        override suspend fun emit(predictions: List<AddressSearchResult>) {
            // Each new history list rebuilds the historic entries, excluding every saved location
            // that is currently loaded.
            userLocationsState.update { state ->
                state.copy(
                    historic = predictions.map { predict ->
                        predict.toAddress(excludedPlaceIds = state.userLocations.toGooglePlaceIds())
                    }
                )
            }
        }
    }

    /**
     * Sorgu değişimlerini işle.
     */
    private inner class QueryCollector : FlowCollector<String> {
        /**
         * Runs for each debounced query; a slow search delays the next one, because collection is
         * sequential.
         */
        override suspend fun emit(query: String) = performQuerySearch(query)
    }

    /**
     * Görünür alanın merkezine göre arama yapar.
     *
     * @param filters seçilen filtreler
     * @param radius arama yarıçapı
     * @param bounds görünür sınır
     */
    private suspend fun searchAroundCenter(
        filters: List<Filter>,
        radius: Long,
        bounds: LatLngBounds
    ) {
        // Varsayılan olmayan yarıçap da etkin filtre olarak sayılır
        val selected = filters.count { it.isSelected } + (if (radius != 3000L) 1 else 0)
        // Example: two selected filters and radius 5000 give a count of 3. The loading flag is set
        // before the request so the screen can show progress.
        state.update { s -> s.copy(filtersCount = selected, isLoading = true) }
        val result = placesRepository.getPlacesNearby(
            origin = state.value.userLocationState.location.toPosition(),
            position = bounds.center.toPosition(),
            radius = radius,
            filters = filters.toApiFilters()
        )
        // On success the page replaces the list and markers and clears loading. On failure only
        // loading is cleared, so the old results stay under the error sheet.
        if (result is Ok) applyPlacesPageInternal(result.value)
        if (result is Err) {
            state.update { s -> s.copy(isLoading = false) }
            eventEmitter.emit(ShowError)
        }
    }

    /**
     * Görünür alanda arama.
     *
     * @param filters filtreler
     * @param bounds görünür sınır
     */
    private suspend fun searchInViewport(
        filters: List<Filter>,
        bounds: LatLngBounds
    ) {
        // Varsayılan olmayan (veya seçilmemiş) yarıçap da etkin filtre olarak sayılır
        val selected = filters.count { it.isSelected } + (if (radius != 3000L) 1 else 0)
        // Same flow as searchAroundCenter, but the request is bounded by the visible rectangle's
        // corners and ignores the radius; the radius still counts in filtersCount.
        state.update { s -> s.copy(filtersCount = selected, isLoading = true) }
        val result = placesRepository.getPlacesInBounds(
            origin = state.value.userLocationState.location.toPosition(),
            northEastLocation = bounds.northeast.toPosition(),
            southWestLocation = bounds.southwest.toPosition(),
            filters = filters.toApiFilters()
        )
        if (result is Ok) applyPlacesPageInternal(result.value)
        if (result is Err) {
            state.update { s -> s.copy(isLoading = false) }
            eventEmitter.emit(ShowError)
        }
    }

    /**
     * Mekanı kaydeder veya siler.
     *
     * @param place seçilen mekan
     * @param merchant takip için iletilen mekan
     */
    private suspend fun togglePlaceSaved(
        place: Merchant,
        merchant: Merchant
    ) {
        // The request is chosen by the flag before the change: a non-favourite is added and a
        // favourite is deleted.
        val result = if (!place.isFavorite) {
            // Tracking happens even if addFavoritePlace later fails.
            placesTracker.trackFavoriteSaved(merchant)
            placesRepository.addFavoritePlace(place.uuid.value)
        } else {
            placesRepository.deleteFavoritePlace(place.uuid.value)
        }
        // The screen changes only after the server agrees; a failed request leaves every list as
        // it was and shows no error.
        if (result is Ok) toggleMerchantSelection(place)
    }
}
