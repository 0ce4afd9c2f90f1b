/*
 * Shows the map filter screen: a header with back and reset actions, the expandable filter
 * sections, and an apply button pinned over a fade. The public composable gets a FilterViewModel
 * from Koin, observes its section state and turns its methods into plain callbacks. The private
 * stateless composable only lays out that state and calls those callbacks. On entry,
 * commitSections runs once. Leaving by back calls emitSections first, and applying calls
 * applySelection first, each before the caller's navigation callback.
 */
package userlocations.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.R
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import filter.Filter
import filter.FilterSection
import filter.FilterSectionsState
import filter.FilterViewModel
import org.koin.androidx.compose.koinViewModel
import ui.tracking.TrackScreen

@Composable
fun FiltersScreenContent(
    onBackPress: () -> Unit,
    onApplyFiltersClick: () -> Unit,
) {
    // koinViewModel ties the view model to the current ViewModelStoreOwner, so recomposition
    // reuses the same instance instead of creating a new one.
    val vm = koinViewModel<FilterViewModel>()
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the stateless content.
    val sectionsState by vm.sectionsState.collectAsStateWithLifecycle()
    // The Unit key runs this once when the screen enters composition, so state changes and
    // recompositions do not call commitSections again.
    LaunchedEffect(Unit) {
        vm.commitSections()
    }
    TrackScreen("map_filter")
    // Back and apply call the view model before the navigation callback, so the view model sees
    // the exit before the screen is left. The other callbacks pass straight through as method
    // references.
    StatelessFiltersScreenContent(
        sectionsState = sectionsState,
        onBackPress = {
            vm.emitSections()
            onBackPress()
        },
        onResetClick = vm::resetRadius,
        onSectionExpanded = vm::setSectionExpanded,
        onFilterSelected = vm::setFilterSelected,
        onRadiusChanged = vm::setRadius,
        onApplyClick = {
            vm.applySelection()
            onApplyFiltersClick()
        }
    )
}

/**
 * Holds no state of its own: every change leaves through a callback and comes back as a new
 * sectionsState.
 */
@Composable
private fun StatelessFiltersScreenContent(
    sectionsState: FilterSectionsState,
    onBackPress: () -> Unit,
    onResetClick: () -> Unit,
    onSectionExpanded: (FilterSection, Boolean) -> Unit,
    onFilterSelected: (Filter, Boolean) -> Unit,
    onRadiusChanged: (Float) -> Unit,
    onApplyClick: () -> Unit,
) {
    // The background comes before the bar paddings, so its colour also fills behind the status and
    // navigation bars while the content stays clear of them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // BackHandler.Modal receives the wrapped onBackPress, so emitSections runs on the header
        // back action too.
        titleHeader(
            title = stringResource(R.string.filters_title),
            backHandler = BackHandler.Modal(onBackPressed = onBackPress),
        ) {
            // The clip comes before clickableRipple, so the ripple stays inside the button shape.
            // The inner 8dp horizontal padding comes after them, so it counts as part of the touch
            // area.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .fillMaxHeight()
                    .clip(AppTheme.shapes.button)
                    .clickableRipple(onClick = onResetClick)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The Box aligns content TopStart by default, so this text is centered explicitly.
                // Because the Box uses fillMaxHeight, that centers it vertically within the
                // header.
                text(
                    text = stringResource(R.string.filters_reset),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppTheme.colors.text.accent,
                    style = AppTheme.typography.body.medium.regular
                )
            }
        }

        HorizontalDivider(color = AppTheme.colors.border.subtle)

        // Later children draw above earlier ones, so the apply overlay sits on top of the
        // sections.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The 60dp bottom padding keeps the end of the sections from lying fully under the
            // apply overlay.
            FiltersSections(
                state = sectionsState,
                onSectionExpanded = onSectionExpanded,
                onFilterSelected = onFilterSelected,
                onRadiusChange = onRadiusChanged,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 60.dp)
            )

            // Fades the sections out behind the apply button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                AppTheme.colors.background.primary.copy(alpha = 0f),
                                AppTheme.colors.background.primary,
                            ),
                            startY = 0f,
                            endY = 100f
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The 20dp padding makes the overlay box 40dp taller than the button. The gradient
                // runs from transparent at the box top to opaque 100 pixels down, and endY is in
                // pixels, not dp.
                DSButton(
                    text = stringResource(R.string.filters_apply),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = onApplyClick
                )
            }
        }
    }
}
