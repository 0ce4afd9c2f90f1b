/*
 * Renders one scrolling list of a user's saved locations, followed by their recent address
 * history. UserLocationsList reads UserLocationsState on each recomposition. Saved locations get a
 * title only when the list is non-empty, and a load-more button appears only while hasMore is
 * true. The history header fades out once historic becomes empty. Actions are reported to the
 * caller through the lambda parameters, and the composable keeps no state of its own.
 */
package userlocations.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.map.places.UserLocation
import app.places.Address
import app.places.UserLocationsState
import app.resources2.StringResources
import app.text.Text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.ThemeTokens

/**
 * The opt-in is required for animateItemPlacement. That animation follows each row across state
 * changes by the key given in each items call.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UserLocationsList(
    userLocationsState: UserLocationsState,
    onUserLocationSelected: (userLocation: UserLocation) -> Unit,
    onUserLocationOptionsClicked: (userLocation: UserLocation) -> Unit,
    onLoadMoreClicked: () -> Unit,
    onRecentAddressSelected: (address: Address) -> Unit,
    onAddAddressClicked: (address: Address) -> Unit,
    onHistoryClearClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn {
            // The title is added as a conditional item, so it disappears at once without animation
            // when the saved locations become empty.
            if (userLocationsState.userLocations.isNotEmpty()) {
                item {
                    UserLocationsTitle()
                }
            }

            // Saved locations are keyed by uuid. LazyColumn keys must be unique across every item
            // in this list, including the history rows keyed by address id, or composition fails.
            items(
                userLocationsState.userLocations,
                key = { userLocation -> userLocation.uuid }
            ) { userLocation ->
                UserLocationItem(
                    userLocation = userLocation,
                    onUserLocationSelected = onUserLocationSelected,
                    onUserLocationOptionsClicked = onUserLocationOptionsClicked,
                    modifier = Modifier.animateItemPlacement()
                )
            }

            // This sits after the saved locations and before the history, so the button always
            // appears directly below the last loaded location.
            if (userLocationsState.hasMore) {
                item {
                    LoadMore(onLoadMoreClicked)
                }
            }

            // The list is captured once, so the header's visibility and the history rows below are
            // built from the same list.
            val historic = userLocationsState.historic
            // The header item is always emitted, even when history is empty. AnimatedVisibility
            // stays in composition and can play the fade-out; a conditional item would simply
            // vanish.
            item {
                // Resolves to the enclosing Column's AnimatedVisibility
                AnimatedVisibility(
                    visible = historic.isNotEmpty(),
                    exit = fadeOut(),
                ) {
                    Row(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // weight(1f) gives the title all the remaining width, which pushes the
                        // trash icon to the end of the row.
                        Text(
                            text = stringResource(StringResources.address_history),
                            modifier = Modifier.weight(1f),
                            color = AppTheme.colors.content.title,
                            style = AppTheme.typography.title.small
                        )
                        // Clearing is left to the caller. Once the updated state has an empty
                        // historic list, the header fades out.
                        Image(
                            modifier = Modifier
                                .clickableRipple(onClick = { onHistoryClearClicked() }),
                            painter = ThemeTokens.Icon2.Trash.painter(),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(AppTheme.colors.content.icon)
                        )
                    }

                }
            }

            items(
                historic,
                key = { address -> address.id }
            ) { address ->
                AddressItem(
                    address = address,
                    onAddressSelected = onRecentAddressSelected,
                    onAddAddressClicked = onAddAddressClicked,
                    modifier = Modifier.animateItemPlacement()
                )
            }
        }
    }
}

/**
 * Centres a small secondary button in a full-width box with 16dp of vertical padding, and forwards
 * clicks unchanged.
 */
@Composable
private fun LoadMore(onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        DSButton(
            text = stringResource(StringResources.load_more),
            style = ButtonStyle.Secondary,
            size = ButtonSize.Small,
            onClick = onClick
        )
    }
}

/**
 * Delegates to headerItemLambda on UserLocationsListSingletons, passing this item scope as its
 * argument.
 */
@Composable
private fun LazyItemScope.UserLocationsTitle() = UserLocationsListSingletons.headerItemLambda(this)
