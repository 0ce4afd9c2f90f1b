/*
 * Draws a map screen's floating controls over a full-size box. At the top are a header row
 * (optional back arrow, title, map icon) and a search field with a loading spinner. At the bottom
 * are a filters button and a geolocation button. The composable keeps no state of its own:
 * mapState supplies loading, filter count and location state, progress fades and shifts controls,
 * isHidden toggles the bottom buttons, and each tap goes straight to its callback.
 */
package app.map.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.map.places.R
import app.places.MapLocation
import app.places.EvviNoState
import app.resources2.R as ResourcesR
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.SizeScale as AvatarSize
import app.designsystem.color.contentColorFor
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle as ButtonType
import cta.DSButton
import designsystem.theme.Icon2 as AppIcon
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape8
import designsystem.theme.FilledShape7
import userlocations.ui.FiltersCounter
import userlocations.ui.EvviNoSearchField
import userlocations.ui.FilterDimens
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Progress is used both signed and as abs(progress), so negative values hide the map icon but
 * shift the bottom buttons like their positive counterparts.
 */
@Composable
fun EvviNoOverlay(
    mapState: EvviNoState,
    progress: Float,
    isHidden: Boolean,
    showBackButton: Boolean,
    onBackPress: () -> Unit,
    onMapIconClicked: () -> Unit,
    onSearchBarClick: () -> Unit,
    onFiltersClick: () -> Unit,
    onGeolocationClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Bottom navigation-bar inset in dp, used both as bottom padding for the bottom buttons and,
    // converted to pixels, inside yOffset.
    val dp = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Sheet peek height in pixels, read from resources so it can be mixed with the pixel inset
    // below.
    val sheetHeightPx = LocalContext.current.resources.getDimensionPixelSize(R.dimen.map_sheet_peek_height)
    val density = LocalDensity.current

    // y = -peek * (1 - |progress|) + inset, rounded and clamped at 0, so the buttons only ever
    // move down. With peek 300 px and inset 48 px: progress 0 gives -252, clamped to 0; 0.9 gives
    // 18; 1 or -1 gives 48.
    val yOffset = IntOffset(
        x = 0,
        y = (
                -sheetHeightPx * (1 - abs(progress)) +
                        with(density) {
                            dp.toPx()
                        }
                )
            .roundToInt()
            .coerceAtLeast(0),
    )

    // Box stacks the header column and the two bottom-aligned button boxes over the whole area.
    Box(modifier.fillMaxSize()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 16.dp)
                    .statusBarsPadding(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without the back button, the title starts at the row's left padding.
                if (showBackButton) {
                    Icon(
                        painter = AppIcon.ArrowLeft.painter(),
                        contentDescription = null,
                        modifier = Modifier.clickableRipple(false) {
                            onBackPress()
                        },
                        tint = AppTheme.colors.content.primary,
                    )
                }
                // Weight 1 makes the title take all spare width, pushing the map icon to the right
                // edge.
                text(
                    text = stringResource(ResourcesR.string.merchants_map_title),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.content.primary,
                    style = AppTheme.typography.title.medium,
                )

                // Alpha follows progress clamped at 0, so the icon is invisible when progress is 0
                // or below and fades in as progress rises.
                Icon(
                    painter = AppIcon.PaperMap.painter(),
                    contentDescription = null,
                    modifier = Modifier
                        .graphicsLayer { alpha = progress.coerceAtLeast(0f) }
                        .then(
                            if (progress > 0) {
                                // The click handler is attached only while progress is above 0, so
                                // an invisible icon cannot take taps.
                                Modifier.clickableRipple(false) {
                                    onMapIconClicked()
                                }
                            } else {
                                Modifier
                            }
                        ),
                    tint = AppTheme.colors.content.primary,
                )
            }

            // Box lets the spinner overlay the search field's end instead of taking its own row.
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp),
            ) {
                // The shadow draws on the field with the theme's medium shape, so it follows the
                // field's corners.
                EvviNoSearchField(
                    onSearchClick = onSearchBarClick,
                    modifier = Modifier.shadow(
                        elevation = 5.dp,
                        shape = AppTheme.shapes.medium,
                    ),
                )
                // Fully qualified so the ColumnScope overload of the enclosing Column is not picked
                androidx.compose.animation.AnimatedVisibility(
                    visible = mapState.isLoading,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(8.dp),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The spinner is kept at 16 dp so it fits inside the field's height at the
                    // centre-end position.
                    CircularProgressIndicator(modifier = Modifier.size(16.dp))
                }
            }
        }

        // The filters button is centred at the bottom, lifted above the navigation bar by padding
        // and pushed down by yOffset. Unlike the geolocation button, it never fades with progress.
        Box(
            Modifier
                .padding(FilterDimens.padding)
                .padding(bottom = dp)
                .align(Alignment.BottomCenter)
                .offset { yOffset }
        ) {
            // Shows and hides with a default fade and expand animation when isHidden changes.
            AnimatedVisibility(!isHidden,) {
                DSButton(
                    text = stringResource(ResourcesR.string.filters),
                    style = ButtonType.Primary,
                    size = ButtonSize.Large,
                    icon = AppIcon.Filter,
                    onClick = onFiltersClick,
                    content = {
                        if (mapState.filtersCount != 0) {
                            // The counter appears only when at least one filter is active. A count
                            // of 0 shows the plain button.
                            FiltersCounter(mapState.filtersCount)
                        }
                    },
                )
            }

        }

        // Alpha is 1 - progress clamped to [0, 1], so this button is fully visible at progress 0
        // or below and invisible at 1. For example, progress 0.25 gives alpha 0.75.
        Box(
            Modifier
                .padding(16.dp)
                .padding(bottom = dp)
                .align(Alignment.BottomEnd)
                .offset { yOffset }
                .graphicsLayer { alpha = 1 - progress.coerceIn(0f, 1f) }
        ) {
            // Filled when the location is a pin or camera location. Any other state, or null, uses
            // the outline shape and default tint.
            val filled = mapState.userLocationState is MapLocation.PinLocation || mapState.userLocationState is MapLocation.CameraLocation
            AnimatedVisibility(!isHidden,) {
                // Shape and tint both depend on filled: a fixed blue for a known location,
                // otherwise the content colour matching the base surface.
                IconAvatar(
                    icon = if (filled) FilledShape7 else DefaultShape8,
                    size = AvatarSize.Small,
                    modifier = Modifier
                        .shadow(
                            elevation = 5.dp,
                            shape = AppTheme.shapes.circle,
                        )
                        .clickableRipple {
                            // Taps are ignored once progress reaches 1, the point where the button
                            // is fully transparent. The ripple still shows.
                            if (progress < 1f) {
                                onGeolocationClick()
                            }
                        },
                    tint = if (filled) Color(0xFF007AFF) else contentColorFor(AppTheme.colors.surface.base),
                )
            }
        }
    }
}
