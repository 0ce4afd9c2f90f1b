/*
 * Drives a merchant search screen. Typed queries go into a state flow and are debounced by 300 ms.
 * Each settled query starts a fresh first-page search, while load-more appends the next page from
 * the running offset. Results, the paging flag and the loading flag are published through state;
 * navigation requests go out as events and link openings as messages. A location lookup started at
 * construction supplies a search origin only if it finishes first, and it is cancelled once a
 * non-empty query is searched.
 */
package hr.vellenex.feature.eligibilitycomponent

import android.location.Location
import androidx.lifecycle.viewModelScope
import eligibility.ui.toPosition
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.remote.LocationProvider
import core.merchant.Merchant
import core.merchant.MerchantAction
import core.merchant.toMerchants
import app.wallet3.PlacesRepository
import app.result.Ok

internal class SearchViewModel(
    private val wallet: Wallet,
    private val placesRepository: PlacesRepository,
    private val locationService: LocationProvider
) : EligibilityViewModel() {

    override val state = MutableStateFlow(SearchResultsState.EMPTY)
    override val events = MutableSharedFlow<EligibilityEvent>()
    override val messages = MutableSharedFlow<MerchantAction>()

    /**
     * Latest typed query; both the debounced collector and load-more read it.
     */
    private val queryState = MutableStateFlow("")
    private var searchJob: Job? = null
    private var locationJob: Job? = null
    /**
     * Count of items already loaded for the current query. It is reset to 0 by each new query and
     * advanced by each page's item count, so pages of 20 and 20 make the third request use offset
     * 40.
     */
    private var offset = 0
    /**
     * Stays null if the lookup fails or is cancelled, and searches then send no origin.
     */
    private var lastLocation: Location? = null

    init {
        viewModelScope.launch {
            queryState
                .debounce(300L)
                .collect(::performQuerySearch)
        }
        locationJob = viewModelScope.launch {
            val locationResult = locationService.fetchLocation()
            if (locationResult is Ok) {
                lastLocation = locationResult.value
            }
        }
    }


    private fun performQuerySearch(query: String) {
        // A running location lookup is dropped once a search starts
        if (query.isNotEmpty()) locationJob?.cancel()
        // Cancelling the previous job keeps a slower, older response from overwriting the results
        // of a newer query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // An empty query clears the results without calling the repository.
            if (query.isEmpty()) {
                state.value = SearchResultsState.EMPTY
            } else {
                // Clearing the list before the request keeps old results from showing under the
                // new query while it loads.
                offset = 0
                state.update {
                    it.copy(merchants = emptyList(), isLoading = true)
                }
                val result = placesRepository.searchPaginatedPlaces(
                    query = query,
                    offset = offset,
                    programs = listOf(wallet.typeName ?: ""),
                    origin = lastLocation?.toPosition()
                )
                if (result is Ok) {
                    state.update {
                        it.copy(
                            merchants = result.value.items.toMerchants(),
                            hasMore = result.value.hasNextPage(),
                            isLoading = false
                        )
                    }
                    // Counts only the items actually returned, so a short page moves the offset by
                    // its real size.
                    offset += result.value.items.size
                } else {
                    state.update {
                        it.copy(isLoading = false)
                    }
                }
            }
        }
    }

    override fun onBenefitClicked(merchant: Merchant) {
        viewModelScope.launch {
            // The merchant must have an ecommerce link; otherwise requireNotNull throws inside
            // this coroutine.
            messages.emit(MerchantAction.OpenUrl(requireNotNull(merchant.links.ecommerce)))
        }

    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            events.emit(EligibilityEvent.CloseRequested())
        }
    }

    override fun onFaqClicked(faq: Merchant.Links.Faq) {
        viewModelScope.launch {
            messages.emit(MerchantAction.OpenLink(faq.url))
        }

    }

    override fun onLoadMoreClicked() {
        // Stored as searchJob so that a later query search cancels this page request.
        searchJob = viewModelScope.launch {
            state.update {
                it.copy(isLoading = true)
            }
            val result = placesRepository.searchPaginatedPlaces(
                query = queryState.value,
                offset = offset,
                programs = listOf(wallet.typeName ?: ""),
                origin = lastLocation?.toPosition()
            )
            if (result is Ok) {
                state.update {
                    it.copy(
                        merchants = it.merchants + result.value.items.toMerchants(),
                        hasMore = result.value.hasNextPage(),
                        isLoading = false

                    )
                }
                offset += result.value.items.size
            } else {
                state.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }

    override fun onMerchantSelected(merchant: Merchant) {
        viewModelScope.launch {
            events.emit(EligibilityEvent.ClearSearch(merchant))
        }

    }

    override fun onQueryChanged(query: String) {
        // A StateFlow skips equal values, so retyping the same query starts no new search;
        // otherwise the search runs 300 ms after typing stops.
        queryState.value = query
    }

    override fun onShowOnMapClicked(merchant: Merchant) {
        viewModelScope.launch {
            events.emit(EligibilityEvent.OpenMerchantDetails(merchant))
        }

    }
}
