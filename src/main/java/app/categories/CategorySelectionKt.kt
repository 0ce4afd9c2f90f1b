/*
 * Renders a category picker. Screen collects the view model's state with lifecycle awareness and
 * passes it, along with the view model's selectCategory reference and a back callback, to the
 * stateless ScreenContent. ScreenContent stacks a header with a back action, an emoji badge, the
 * resolved title, and a scrolling list with one tappable row per entry in state.categories.
 * Tapping a row only forwards that category to onSelect. Each new state emission recomposes the
 * whole layout.
 */
package app.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import designsystem.theme.AppTheme
import designsystem.theme.ContentScaffold
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.ui.common.clickableRipple
import app.ui.common.coloredBackground
import app.text.text

@Composable
internal fun Screen(viewModel: CategorySelectionViewModel, goBack: () -> Unit) {
    // The delegated read makes recomposition follow each emitted ScreenState, and collection
    // pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Passing plain lambdas keeps ScreenContent independent of the view model, so it can be driven
    // by any ScreenState.
    ScreenContent(state = state, onSelect = viewModel::selectCategory, goBack = goBack)
}

@Composable
private fun ScreenContent(state: CategorySelectionViewModel.ScreenState, onSelect: (ActivityCategory) -> Unit, goBack: () -> Unit) = ContentScaffold {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backPrimary.primaryBackground)
            .statusBarsPadding()
    ) {
        // BackHandler.Classic wraps goBack, so the header's back control leaves the screen.
        titleHeader(title = "", backHandler = BackHandler.Classic(goBack))
        // The align call works because this Box sits in the outer Column's scope, which centres
        // the 40dp badge horizontally.
        Box(
            modifier = Modifier
                .size(40.dp)
                .coloredBackground(AppTheme.colors.backPrimary.secondaryBackground)
                .align(Alignment.CenterHorizontally)
        ) {
            text(
                modifier = Modifier.align(Alignment.Center),
                text = state.emoji,
                color = AppTheme.colors.textColors.primary
            )
        }
        // state.title is a string resource id, resolved against the current configuration at
        // composition.
        text(
            modifier = Modifier
                .padding(top = 8.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = state.title),
            style = AppTheme.typography.headings.h2,
            color = AppTheme.colors.textColors.primary
        )
        // Only this inner column scrolls, so the header and badge stay fixed.
        // navigationBarsPadding comes after verticalScroll, so it pads the scrolled content and
        // lets the last row scroll clear of the navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top
        ) {
            // Modifier order matters here. The 4dp outer padding spaces rows outside the border.
            // The clip comes before clickableRipple, which keeps the ripple inside the rounded
            // shape. The inner padding comes after the click handler, so the whole padded row is
            // tappable.
            state.categories.forEach { category ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .border(1.dp, AppTheme.colors.componentPatterns.darkStrokeColor, AppTheme.shapes.medium)
                        .background(AppTheme.colors.backPrimary.primaryBackground, AppTheme.shapes.medium)
                        .clip(AppTheme.shapes.medium)
                        .clickableRipple { onSelect(category) }
                        .padding(start = 32.dp, end = 24.dp)
                        .padding(vertical = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title all remaining width, which pushes the emoji to
                    // the row's end.
                    text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = category.title),
                        color = AppTheme.colors.textColors.primary,
                        style = AppTheme.typography.regularText.medium
                    )
                    // Reuses the medium text style but enlarges the emoji to 24sp.
                    text(
                        text = category.emoji,
                        style = AppTheme.typography.regularText.medium.copy(fontSize = 24.sp)
                    )
                }
            }
            // Adds 10dp after the last row inside the scrollable area.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
