/*
 * Holds composable lambdas as vals of one object, so each is built once and callers reuse the same
 * instance. The header lambda draws the localized user-locations title inside a lazy list item.
 * Two lambdas draw UserLocationsList with fixed state: one with two saved locations, hasMore set
 * to true and two historic addresses, one of which cannot be added; the other with
 * UserLocationsState.Companion.empty. Both pass six no-op lambdas as callbacks, so taps in them do
 * nothing, and both use the theme's secondary background.
 */
package userlocations.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.map.places.UserLocation
import app.places.Address2
import app.places.UserLocationsState
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme

/**
 * Each val is set up on first access to the object and never reassigned, so repeated reads return
 * one shared lambda.
 */
object UserLocationsListSingletons {

    /**
     * Padding is 16 dp on start, top and end but none at the bottom; color and text style come
     * from AppTheme when it composes.
     */
    val headerItemLambda: @Composable LazyItemScope.() -> Unit = {
        text(
            text = stringResource(StringResources.userLocationsTitle),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            color = AppTheme.colors.content.subtle,
            style = AppTheme.typography.heading.small,
        )
    }

    // Preview content: a filled list of sample locations and predicted addresses.
    val populatedListLambda: @Composable () -> Unit = {
        UserLocationsList(
            UserLocationsState(
                userLocations = listOf(
                    UserLocation(
                        uuid = "1",
                        googlePlaceId = "12345",
                        name = "Northwind Paris",
                        address = "1 rue de l'Exemple",
                    ),
                    UserLocation(
                        uuid = "2",
                        googlePlaceId = "12346",
                        name = "Northwind Montpellier",
                        address = "2 rue de l'Exemple",
                    ),
                ),
                hasMore = true,
                historic = listOf(
                    Address2(
                        id = "3",
                        address = "1 rue de l'Exemple",
                        city = "Paris",
                        canBeAdded = true,
                    ),
                    Address2(
                        id = "4",
                        address = "2 rue de l'Exemple",
                        city = "Montpellier",
                        canBeAdded = false,
                    ),
                ),
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            modifier = Modifier.background(AppTheme.colors.background.secondary),
        )
    }

    // Preview content: the empty state.
    val emptyListLambda: @Composable () -> Unit = {
        UserLocationsList(
            UserLocationsState.Companion.empty,
            {},
            {},
            {},
            {},
            {},
            {},
            modifier = Modifier.background(AppTheme.colors.background.secondary),
        )
    }
}
