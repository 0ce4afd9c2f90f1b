/*
 * Renders the home screen. A scaffold's top row holds an information icon that replays onboarding,
 * and its body is a padded column with a large title and one action block that leads to recipes.
 * Onboarding is not drawn in that column; it is handed to the sheet host through setBodyContent
 * and appears only while state.isShowingOnboarding is true. The screen keeps no state of its own
 * and forwards every click to a caller-supplied callback, so the caller must change state for
 * onboarding to show or hide.
 */
package jalvilia.home

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.onboarding3.JalviliaHomeScreenState
import app.resources2.StringResources
import app.scaffold.JalviliaScreenScaffold
import app.text.text
import app.toast.SheetContentHost
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Draws a headline from a string resource above caller-supplied content, left-aligned, with 16 dp
 * between the headline and the content.
 */
@Composable
private fun ActionBlock(
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = stringResource(textRes),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.headline.small
        )
        // The content goes last so that it always sits below the headline.
        content()
    }
}

/**
 * Extension on SheetContentHost, so setBodyContent can be reached without passing the host in. It
 * registers the sheet body first and then lays out the scaffold.
 */
@Composable
fun SheetContentHost.JalviliaHomeScreen(
    state: JalviliaHomeScreenState,
    onRecipesClick: () -> Unit,
    onReplayOnBoardingClicked: () -> Unit,
    onOnBoardingClosed: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The lambda is passed on each recomposition and reads state.isShowingOnboarding, so the
    // onboarding content follows the latest state.
    setBodyContent {

        // When this is false the lambda emits nothing.
        if(state.isShowingOnboarding) {
            // Close and validate both call onOnBoardingClosed, so the caller cannot tell the two
            // apart.
            JalviliaOnBoarding(
                onCloseClicked = onOnBoardingClosed,
                onValidateClicked = onOnBoardingClosed
            )
        }
    }

    // The information icon is the only row content. Tapping it calls onReplayOnBoardingClicked,
    // and the caller is expected to set isShowingOnboarding again.
    JalviliaScreenScaffold(
        modifier = modifier,
        onBackPressed = {},
        rowContent =  {
            IconAvatar(
                modifier = Modifier.clickableRipple(
                    onClick = onReplayOnBoardingClicked
                ),
                icon = Icon2.Information,
                size = IconSize.Small,
                backgroundColor = Color.Transparent
            )
        }
    ) {
        // The horizontal padding of 20 dp and vertical padding of 12 dp frame the page, and 24 dp
        // separates the title from the action block.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 20.dp,
                    vertical = 12.dp
                ),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            text(
                text = stringResource(StringResources.jalvilia_home_title),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.headline.large
            )

            // The block heading and the list item below both use jalvilia_home_recipes, so renaming
            // that string changes both.
            ActionBlock(
                textRes = StringResources.jalvilia_home_recipes
            ) {
                // The border and the clip share AppTheme.shapes.medium, so the outline and the
                // clipped bounds match. The click modifier comes first in the chain, so it covers
                // the whole bordered item.
                DefaultListItem(
                    title = AnnotatedString(stringResource(StringResources.jalvilia_home_recipes)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableRipple(onClick = onRecipesClick)
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.surface.outline,
                            shape = AppTheme.shapes.medium
                        )
                        .clip(AppTheme.shapes.medium),
                    leading = {
                        IconAvatar(
                            icon = Icon2.ForkKnife,
                            size = IconSize.Small,
                            modifier = Modifier,
                            backgroundColor = Color.Transparent
                        )
                    },
                    trailing = {
                        IconAvatar(
                            icon = Icon2.ArrowRight,
                            size = IconSize.Small,
                            modifier = Modifier,
                            backgroundColor = Color.Transparent
                        )
                    }
                )
            }
        }
    }
}
