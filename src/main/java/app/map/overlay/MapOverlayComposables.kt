/*
 * Holds two reassignable composable slots for the map overlay: a small themed progress spinner and
 * an actions area that shows EvviNoOverlay in a fixed loading state. Both are plain vars, not
 * Compose state, so reassigning one does not trigger recomposition. The new lambda is only picked
 * up the next time a caller composes it.
 */
package app.map.overlay

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.places.MapLocation
import app.places.EvviNoState
import designsystem.theme.AppTheme

object MapOverlayComposables {

  /**
   * The AnimatedVisibilityScope receiver means this lambda can only be invoked from inside an
   * AnimatedVisibility content block.
   */
  var overlayProgressContent: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = AppTheme.colors.content.primary,
            strokeWidth = 2.dp)
      }

  var overlayActionsContent: @Composable () -> Unit =
      @Composable {
        // The overlay shows as loading, with two filters and the current location. The progress
        // value -1f is passed through as given, and every callback is an empty lambda, so taps do
        // nothing.
        EvviNoOverlay(
            EvviNoState(
                isLoading = true,
                filtersCount = 2,
                userLocationState = MapLocation.CurrentLocation()),
            progress = -1f,
            isHidden = false,
            showBackButton = true,
            onBackPress = {},
            onMapIconClicked = {},
            onSearchBarClick = {},
            onFiltersClick = {},
            onGeolocationClick = {})
      }
}
