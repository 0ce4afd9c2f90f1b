/*
 * Shows the user's favorite merchants as a scrolling list under a titled header with a back
 * action, and asks for more merchants once the end of the list comes into view. FavoritePlacesList
 * turns the view model's state flow into a plain list and passes it, with the callbacks, to
 * FavoritePlacesContent, which owns the scroll state. Content works out from the list layout
 * whether the last row is visible, and a LaunchedEffect keyed on that flag and on the list calls
 * the fetch callback. Loading is left to the caller, and new merchants come back through the view
 * model's state.
 */
package map.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.places.EvviNoViewModel
import app.resources2.StringResources
import core.merchant.Merchant
import designsystem.theme.AppTheme
import feature.merchant.ui.MerchantItem

@Composable
fun FavoritePlacesList(
    viewModel: EvviNoViewModel,
    onBackPressed: () -> Unit,
    onMerchantSelected: (merchant: Merchant) -> Unit,
    onFetchMoreFavoriteMerchants: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val stateFlow = viewModel.state
    // State stays null until the flow emits, and the flow is collected only while the lifecycle is
    // at least started.
    val state by stateFlow.collectAsStateWithLifecycle(initialValue = null)
    // A null state gives an empty list, so the content renders with no rows instead of waiting for
    // data.
    val list = state?.favoriteMerchants.orEmpty()

    FavoritePlacesContent(
        list = list,
        onBackPressed = onBackPressed,
        onMerchantSelected = onMerchantSelected,
        onFetchMoreFavoriteMerchants = onFetchMoreFavoriteMerchants,
        modifier = modifier
    )
}

@Composable
private fun FavoritePlacesContent(
    list: List<Merchant>,
    onBackPressed: () -> Unit,
    onMerchantSelected: (merchant: Merchant) -> Unit,
    onFetchMoreFavoriteMerchants: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The navigation bar's bottom inset becomes content padding, so the last row can scroll above
    // the navigation bar instead of sitting under it.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val listState = rememberLazyListState()
    // remember keeps one derivedStateOf across recompositions, and readers are notified only when
    // the boolean flips, not on every scroll frame.
    val isLastItemVisible = remember {
        derivedStateOf {
            val visibleItems = listState.layoutInfo.visibleItemsInfo

            // For example, with 20 items and index 19 as the last visible row, 19 == 19 gives
            // true. With an empty list, lastOrNull is null and the total minus one is -1, so the
            // flag is false and no fetch runs.
            visibleItems.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .nestedScroll(rememberNestedScrollInteropConnection())
    ) {
        titleHeader(
            title = stringResource(StringResources.db),
            backHandler = BackHandler.Classic(onBackPressed)
        )

        HorizontalDivider(color = AppTheme.colors.divider)

        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(bottom = bottomPadding),
        ) {
            // A null key makes rows identified by position, and a null contentType puts all rows
            // in one type.
            items(
                items = list,
                key = null,
                contentType = { null },
                itemContent = { merchant ->
                    MerchantItem(
                        merchant = merchant,
                        onMerchantSelected = onMerchantSelected
                    )
                }
            )
        }
    }

    // Requests the next page once the last item has scrolled into view.
    LaunchedEffect(isLastItemVisible.value, list) {
        // Keying on the list as well restarts the effect when a new page arrives. If the last row
        // is still visible after a short page, another fetch is requested even though the flag
        // never changed.
        if (isLastItemVisible.value) {
            onFetchMoreFavoriteMerchants.invoke()
        }
    }
}
