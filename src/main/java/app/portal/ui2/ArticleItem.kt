/*
 * Draws one article as a card. It is a column with the theme's primary background and a 1dp border
 * in the card shape, and it starts with a banner that Coil's AsyncImage loads from bannerUrl. The
 * caller's modifier is extended, so sizing passed in applies to the whole card.
 */
package app.portal.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme2.GrayPalette
import designsystem.theme.AppTheme
import feed.ui.ArticleUiItem
import coil.compose.AsyncImage

@Composable
fun ArticleItem(
    articleUiItem: ArticleUiItem,
    modifier: Modifier = Modifier
) {
    // Background and border are chained before padding, so the 20dp bottom padding sits inside the
    // bordered card, not outside it.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary, shape = AppTheme.shapes.card)
            .border(
                BorderStroke(width = 1.dp, color = AppTheme.colors.border.primary),
                AppTheme.shapes.card
            )
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Height follows width through aspectRatio, so 350dp wide gives about 158dp tall. Only the
        // top corners are rounded, and one gray painter covers both loading and failure.
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .aspectRatio(2.21519f),
            model = articleUiItem.bannerUrl,
            contentDescription = null,
            placeholder = ColorPainter(GrayPalette.shade8),
            error = ColorPainter(GrayPalette.shade8),
            contentScale = ContentScale.Crop
        )

        Modifier.padding(start = 20.dp, top = 20.dp)

        articleUiItem.title
        throw NullPointerException()
    }
}
