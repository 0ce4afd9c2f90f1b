/*
 * Renders a recipe detail screen inside the app scaffold, showing the scaffold's loading state
 * until a recipe is supplied. The recipe is then drawn as one vertically scrolling page: header
 * text and a person-count stepper, a square image, summary info, and optional ingredient, tool and
 * step sections. The screen keeps no state of its own beyond the scroll position. Back, close and
 * person-count clicks are passed straight to the caller's callbacks.
 */
package app.recipe.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.recipe.RecipeDetail
import app.resources2.StringResources
import app.scaffold.JalviliaScreenScaffold
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.Icon2
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

@Composable
fun RecipeScreen(
    recipe: RecipeDetail?,
    onBackPressed: () -> Unit,
    onClosedPressed: () -> Unit,
    onPersonCountMinusClicked: () -> Unit,
    onPersonCountPlusClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The loading flag comes only from whether the recipe is null. The close icon in the row slot
    // calls onClosedPressed, which is separate from the back action.
    JalviliaScreenScaffold(
        onBackPressed = onBackPressed,
        modifier = modifier,
        isLoading = recipe == null,
        rowContent = {
            IconAvatar(
                icon = Icon2.Close,
                size = IconSize.Small,
                modifier = Modifier.clickableRipple(onClick = onClosedPressed),
            )
        },
    ) {
        // The content lambda is still composed while loading, so this check keeps Detail from
        // running without data and smart-casts the recipe to non-null.
        if (recipe != null) {
            Detail(
                recipe,
                onPersonCountMinusClicked = onPersonCountMinusClicked,
                onPersonCountPlusClicked = onPersonCountPlusClicked,
            )
        }
    }
}

@Composable
private fun Detail(
    detail: RecipeDetail,
    onPersonCountMinusClicked: () -> Unit,
    onPersonCountPlusClicked: () -> Unit,
) {
    // One outer scroll container holds both inner columns, so the header, image and sections all
    // scroll as a single page.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        // With 16.dp vertical padding and 16.dp spacing, the name, description and stepper are
        // 16.dp apart, with 16.dp above and below the group.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = detail.name,
                style = AppTheme.typography.titleLarge
            )
            text(
                text = detail.description,
                style = AppTheme.typography.bodyMedium,
                color = AppTheme.colors.textSecondary,
            )
            // The current count and its allowed range are only passed through; this screen does
            // not clamp or check them.
            RecipePersonStepper(
                personCount = detail.personCount,
                personCountInterval = detail.personCountRange,
                onMinusClicked = onPersonCountMinusClicked,
                onPlusClicked = onPersonCountPlusClicked,
            )
        }

        // This column has no vertical padding, so the gap above the image comes from the header
        // column's 16.dp bottom padding.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Full width plus aspectRatio(1f) gives a square, for example 320.dp wide by 320.dp
            // tall. Crop fills that square, and the clip after sizing rounds its corners. A null
            // contentDescription leaves the image unlabeled for accessibility services.
            AsyncImage(
                model = detail.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(AppTheme.shapes.medium),
                contentScale = ContentScale.Crop,
            )
            RecipeInfo(
                recipe = detail,
                modifier = Modifier.fillMaxWidth(),
            )
            HorizontalDivider(
                thickness = Dp.Hairline,
                color = AppTheme.colors.outlineVariant
            )
            // Each section's heading and list are drawn only when its list is non-empty, so an
            // empty list leaves no orphan heading.
            if (detail.ingredients.isNotEmpty()) {
                text(
                    text = stringResource(StringResources.ingredients_heading),
                    style = AppTheme.typography.titleSmall
                )
                RecipeIngredients(detail.ingredients)
            }
            if (detail.tools.isNotEmpty()) {
                text(
                    text = stringResource(StringResources.tools_heading),
                    style = AppTheme.typography.titleSmall
                )
                RecipeTools(detail.tools)
            }
            if (detail.steps.isNotEmpty()) {
                text(
                    text = stringResource(StringResources.steps_heading),
                    style = AppTheme.typography.titleSmall
                )
                RecipeSteps(detail.steps)
            }
        }
    }
}
