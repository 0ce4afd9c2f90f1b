/*
 * Shows search results in two tabs, merchants and addresses, switched by a segmented control. The
 * selected index is local remembered state that starts at initialIndex. The control writes that
 * index and the LazyColumn reads it to decide which list to build. Each non-empty list starts with
 * a leading item, and an empty list shows one fallback item instead. The address list ends with a
 * Places attribution image.
 */
package userlocations.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.places.Address2
import app.places.SearchResultsState
import app.resources2.StringResources
import app.ui.error.ErrorEmptyState
import com.google.android.libraries.places.R
import core.merchant.Merchant
import feature.merchant.ui.MerchantItem
import segmentedcontrol.SegmentedControl

/**
 * Full-width empty state with a localized title and 50dp of bottom padding.
 */
@Composable
internal fun EmptySearchResults() = ErrorEmptyState(
	emojiIcon = "\uD83D\uDE4A",
	title = stringResource(StringResources.ResourceIds.search_results_empty),
	modifier = Modifier
		.fillMaxWidth()
		.padding(bottom = 50.dp)
)

@Composable
fun SearchResultsList(
	searchResultsState: SearchResultsState,
	onMerchantSelected: (Merchant) -> Unit,
	onAddressSelected: (Address2) -> Unit,
	onAddAddressClicked: (Address2) -> Unit,
	modifier: Modifier = Modifier,
	initialIndex: Int = 0
) {
    // remember keeps the index across recompositions, and initialIndex is read only on first
    // composition, so a later change to that argument does not switch tabs.
    var tabIndex by remember { mutableIntStateOf(initialIndex) }

	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		val merchants = searchResultsState.merchants
		val addresses = searchResultsState.addresses

		val segmentedControlModifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
		val tabs = listOf(
			stringResource(StringResources.ResourceIds.search_results_merchants),
			stringResource(StringResources.ResourceIds.search_results_addresses)
		)

        // A tap writes tabIndex, which recomposes this function and rebuilds the LazyColumn for
        // the other tab.
        SegmentedControl(tabs, onSelectedIndexChanged = { tabIndex = it }, modifier = segmentedControlModifier, selectedIndex = tabIndex)

		LazyColumn {
			// Only index 0 shows merchants; any other value, even one out of range, takes the
			// addresses branch.
			if (tabIndex == 0) {    // Merchants
				if (merchants.isNotEmpty()) {
					// Items are keyed by uuid, so item state follows a merchant when the list
					// reorders. LazyColumn rejects duplicate keys, so uuids must be unique.
					item { SearchResultsListComposables.HeaderItemLambda(this) }
					items(
						items = merchants,
						key = { it.uuid.value }
					) { merchant ->
						MerchantItem(merchant, onMerchantSelected)
					}
				} else
					item { SearchResultsListComposables.EmptyItemLambda(this) }
			}
			else {  // Addresses
				if (addresses.isNotEmpty()) {
					item { SearchResultsListComposables.OtherItemLambda(this) }
					// Address items have no key, so they are tracked by position.
					items(
						items = addresses
					) { address ->
						AddressItem(address, onAddressSelected, onAddAddressClicked)
					}

					// The attribution image is appended only when there are addresses.
					// fillMaxWidth followed by wrapContentWidth centers it horizontally.
					item {
						val placesImageRes = R.drawable.google_maps_attribution_image
						Image(painter = painterResource(placesImageRes), contentDescription = stringResource(R.string.google_maps_attribution_image_description), modifier = Modifier
							.padding(16.dp)
							.fillMaxWidth()
							.wrapContentWidth(align = Alignment.CenterHorizontally))
					}
				}
				else {
					item { SearchResultsListComposables.PlaceholderItemLambda(this) }
				}
			}
		}
	}
}
