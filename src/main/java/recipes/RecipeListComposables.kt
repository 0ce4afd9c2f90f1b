/*
 * Renders a recipe card for a list. The card has a cropped image with a colour placeholder, then a
 * header with a centred title and a preparation-time row, then a full-width large button. The card
 * and the button both run the same onClick callback. RecipeHeader is private and is called only
 * from RecipeListItem.
 */
package recipes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import coil.compose.AsyncImage
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem

/**
 * The title spans the full width and uses TextAlign.Center, so it is centred even though the
 * column aligns children to Start.
 */
@Composable
private fun RecipeHeader(item: RecipeListItem) {
Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start

){
    text(text = item.recipeName, style = AppTheme.typography.titles().item(), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // weight(1f) makes this row take all free width of the outer row, which leaves SpaceAround
        // no spare space to spread.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.weight(1f)){
            Image(Icon2.HourGlass.painter(),null, modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(AppTheme.colors.content().muted()))
            // The unit is appended as literal text, so 25 shows as "25 min".
            text(text = "${item.preparationTimeInMin} min", color = AppTheme.colors.content().muted(), style = AppTheme.typography.body().small().regular())
        }
    }

}

}

/**
 * Modifier order matters here. Clip comes before clickableRipple and background so the ripple and
 * fill stay inside the card shape, and padding comes last so it insets only the content.
 */
@Composable
fun RecipeListItem(item: RecipeListItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier
            .clip(shape = AppTheme.shapes.card())
            .clickableRipple(onClick = onClick)
            .background(color = AppTheme.colors.surface().card())
            .padding(16.dp)


    ){

        // Height is width divided by 1.2421875, so a 318dp-wide image is 256dp tall. The
        // placeholder colour shows until loading finishes.
        AsyncImage(item.imageUrl, contentDescription = item.recipeName,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.2421875f)
                .clip(shape = AppTheme.shapes.card()),
            placeholder = ColorPainter( AppTheme.colors.surface().placeholder()))

            RecipeHeader(item)
        // This reuses the card's onClick, so tapping the button or the card does the same thing.
        DSButton(
            text =  stringResource(app.resources2.StringResources.ResourceIds.recipeButtonLabel),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large
        )

    }
}
