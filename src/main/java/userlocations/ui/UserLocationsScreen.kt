/*
 * Builds the saved-locations search screen on Compose, backed by EvviNoViewModel. The public
 * composable collects the view model's locations, search results and navigation events as
 * lifecycle-aware state. The latest navigation event drives three things in the DSScaffold:
 * whether the sheet opens or closes, which modal fills the header, and whether a merchant page
 * fills the body. The private overload is stateless and lays out the search field above either the
 * search results or the saved locations. The public composable wires each of its callbacks either
 * to a view model method or to a host callback.
 */
package userlocations.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.merchants.compose.MerchantPage
import app.map.places.UserLocation
import app.places.Address
import app.places.EvviNoViewModel
import app.places.SearchEvent
import app.places.SearchResultsState
import app.places.UserLocationsState
import app.resources2.StringResources
import app.toast.DSScaffold
import app.toast.rememberDSScaffoldState
import composable.modals.AddUserLocationModal
import composable.modals.EditUserLocationModal
import composable.modals.UserLocationActionsBottomSheet
import core.merchant.Merchant
import designsystem.theme.AppTheme
import app.navigation.back.searchFieldHeader

/**
 * Each host callback is called only after the matching view model method has run. That lets the
 * host navigate knowing the view model has already recorded the choice.
 */
@Composable
fun UserLocationsScreenContent(
    viewModel: EvviNoViewModel,
    onShowMerchantOnMapClick: () -> Unit,
    onCancelClick: () -> Unit,
    onAddressSelected: () -> Unit,
    onUserLocationSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scaffoldState = rememberDSScaffoldState()
    // This is the soft keyboard controller, not a focus manager. Any call on it is skipped when
    // there is no keyboard controller in the current composition.
    val focusManager = LocalSoftwareKeyboardController.current
    val userLocationsState by viewModel.userLocationsState.collectAsStateWithLifecycle()
    val locationSearchResultsState by viewModel.searchResultsState.collectAsStateWithLifecycle()
    // The flow is collected with null as the starting value, so the first composition sees no
    // event and no header or body content is set.
    val navigationEvents = viewModel.navigationEvents.collectAsStateWithLifecycle(null).value

    DSScaffold(scaffoldState) {
        // Keyed on the event value, this effect runs again only when a new, unequal event arrives.
        // Emitting an equal event twice does not reopen the sheet.
        LaunchedEffect(navigationEvents) {
            when (navigationEvents) {
                is SearchEvent.AddressSelected, is SearchEvent.UserLocationSelected -> {
                    // For the two edit-style events, the keyboard is raised before the scrimmed
                    // sheet opens. The lambda passed to show hides it again.
                    focusManager?.show()
                    scaffoldState.show(true, withScrim = true) { focusManager?.hide() }
                }
                is SearchEvent.MerchantSelected -> scaffoldState.close()
                is SearchEvent.UserLocationChanged -> {
                    // Unlike the two modal cases above, the action sheet opens without touching
                    // the keyboard.
                    scaffoldState.show(true, withScrim = true)
                }
                else -> {}
            }
        }

        // Set header content based on navigation event type
        setHeaderContent {
            // The same event picks the header modal. Every confirm path hides the keyboard and
            // dismisses the sheet before it hands the label, name or address to the view model.
            // The action sheet dismisses first and then forwards the chosen location to the view
            // model.
            when (val event = navigationEvents) {
                is SearchEvent.AddressSelected -> AddUserLocationModal(
                    address = event.address,
                    onCancelClick = {
                        focusManager?.hide()
                        scaffoldState.dismiss()
                    },
                    onConfirmClick = { label, address ->
                        focusManager?.hide()
                        scaffoldState.dismiss()
                        viewModel.onFavoriteAddressSaved(label, address)
                    }
                )
                is SearchEvent.UserLocationSelected -> EditUserLocationModal(
                    userLocation = event.userLocation,
                    onCancelClick = {
                        focusManager?.hide()
                        scaffoldState.dismiss()
                    },
                    onConfirmClick = { name, userLocation ->
                        focusManager?.hide()
                        scaffoldState.dismiss()
                        viewModel.onUserLocationRenamed(name, userLocation)
                    }
                )
                is SearchEvent.UserLocationChanged -> UserLocationActionsBottomSheet(
                    userLocation = event.userLocation,
                    onSetDefaultClick = {
                        scaffoldState.dismiss()
                        viewModel.moveToUserLocation(event.userLocation)
                    },
                    onEditClick = {
                        scaffoldState.dismiss()
                        viewModel.onUserLocationRequested(event.userLocation)
                    },
                    onDeleteClick = {
                        scaffoldState.dismiss()
                        viewModel.onUserLocationDeleted(event.userLocation)
                    }
                )
                else -> { /* No header content */ }
            }
        }

        // Set body content based on navigation event type
        setBodyContent {
            // Only MerchantSelected produces body content. Every other event, including null,
            // leaves the body empty.
            when (val event = navigationEvents) {
                is SearchEvent.MerchantSelected -> MerchantPage(
                    viewModel = viewModel,
                    showAll = true
                ) { merchant ->
                    onShowMerchantOnMapClick()
                    // The host's map callback runs before the view model is told the merchant was
                    // shared.
                    viewModel.onMerchantShared(merchant)
                }
                else -> { /* No body content */ }
            }
        }
        // This resolves to the private, stateless overload, because its parameter names match.
        // Both address callbacks end in the same host onAddressSelected. For example,
        // onAddressSave calls viewModel.onAddressSaveClicked and then onAddressSelected, just as
        // onAddressSelect does after onAddressSelected on the view model.
        UserLocationsScreenContent(
            userLocationsState = userLocationsState,
            searchResultsState = locationSearchResultsState,
            onQueryChanged = viewModel::onSearchQueryChanged,
            onBackClick = { onCancelClick() },
            onUserLocationPicked = { userLocation ->
                viewModel.onLocationChanged(userLocation)
                onUserLocationSelected()
            },
            onUserLocationOptions = viewModel::onUserLocationOptionsClicked,
            onLoadMore = viewModel::onLoadMoreUserLocationsClicked,
            onMerchantClick = { merchant ->
                focusManager?.hide()
                viewModel.onMerchantDetailsClicked(merchant)
            },
            onAddressSelect = { address: Address ->
                viewModel.onAddressSelected(address)
                onAddressSelected()
            },
            onAddressSave = { address ->
                viewModel.onAddressSaveClicked(address)
                onAddressSelected()
            },
            onAddAddress = viewModel::onAddAddressClicked,
            onHistoryClear = viewModel::onHistoryClearClicked,
            modifier = modifier,
        )
    }
}

/**
 * Holds no view model state of its own. All it keeps is the text typed into the search field.
 */
@Composable
private fun UserLocationsScreenContent(
    userLocationsState: UserLocationsState?,
    searchResultsState: SearchResultsState?,
    onQueryChanged: (String) -> Unit,
    onBackClick: () -> Unit,
    onUserLocationPicked: (UserLocation) -> Unit,
    onUserLocationOptions: (UserLocation) -> Unit,
    onLoadMore: () -> Unit,
    onMerchantClick: (Merchant) -> Unit,
    onAddressSelect: (Address) -> Unit,
    onAddressSave: (Address) -> Unit,
    onAddAddress: (Address) -> Unit,
    onHistoryClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The query lives in remember, so it survives recomposition but not recreation of the
        // activity. The view model is not told of the starting empty value until the user types or
        // clears.
        var searchQueryState by remember { mutableStateOf("") }

        // Every change updates the local text first and then forwards the same string. Clearing
        // forwards an empty query and also hides the keyboard. Cancel simply calls onBackClick,
        // which in the public composable calls onCancelClick.
        searchFieldHeader(
            value = searchQueryState,
            placeholder = stringResource(StringResources.search_hint),
            onValueChange = { newQuery ->
                searchQueryState = newQuery
                onQueryChanged(searchQueryState)
            },
            onClearClick = {
                searchQueryState = ""
                onQueryChanged(searchQueryState)
                focusManager?.hide()
            },
            onCancelClick = onBackClick
        )

        HorizontalDivider(color = AppTheme.colors.border.divider)

        // Search results take precedence. For example, if both states are non-null, only the
        // results list is shown. If both are null, the screen shows just the search field and the
        // divider.
        if (searchResultsState != null) {
            SearchResultsList(
                searchResultsState = searchResultsState,
                onMerchantSelected = onMerchantClick,
                onAddressSelected = onAddressSelect,
                onAddAddressClicked = onAddAddress
            )
        } else if (userLocationsState != null) {
            // Recent addresses in this list share the address-select callback with search results,
            // so both routes reach viewModel.onAddressSelected.
            UserLocationsList(
                userLocationsState = userLocationsState,
                onUserLocationSelected = onUserLocationPicked,
                onUserLocationOptionsClicked = onUserLocationOptions,
                onLoadMoreClicked = onLoadMore,
                onRecentAddressSelected = onAddressSelect,
                onAddAddressClicked = onAddAddress,
                onHistoryClearClicked = onHistoryClear
            )
        }
    }
}
