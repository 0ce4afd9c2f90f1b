/*
 * Draws the event cover image so it fills its parent, and shows a placeholder while the cover
 * detail is still null. When the cover has a reason the activity is not available, the image turns
 * grayscale. If that reason also has wording, a dark scrim and a bordered uppercase label are
 * drawn over the image. Box children stack in order: image first, then scrim, then label.
 */
package event.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.util.grayscaleFilter
import app.eventdetail.CoverDetail
import app.text.Text
import app.theme2.WhitePalette
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

@Composable
internal fun Header(
    coverDetail: CoverDetail?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .defaultPlaceholder(coverDetail == null),
        contentAlignment = Alignment.TopStart
    ) {
        // This is true only when coverDetail is non-null and carries a reason, so the null loading
        // state stays in color.
        val grayScale = coverDetail?.activityNotAvailableReason != null
        AsyncImage(
            model = coverDetail?.url,
            contentScale = ContentScale.Crop,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.colors.surface.background),
            colorFilter = if (grayScale) ColorFilter.grayscaleFilter() else null
        )

        // The wording is passed to stringResource, so it is a string resource id; it can be null
        // even when a reason exists, and then the image is gray with no overlay.
        val message = coverDetail?.activityNotAvailableReason?.wording

        // Checking message here also smart-casts it to non-null for the stringResource call below.
        if (grayScale && message != null) {
            // The scrim is 60% black over the whole image, so the white label stays readable on
            // any cover.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.6f))
            )
            // The border comes before the padding, so it outlines the outer edge and the 12dp by
            // 8dp padding sits between the border and the text.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .border(
                        width = 2.dp,
                        color = WhitePalette.white,
                        shape = AppTheme.shapes.small,
                    )
                    .padding(
                        horizontal = 12.dp,
                        vertical = 8.dp,
                    ),
                text = stringResource(message).uppercase(),
                style = AppTheme.typography.labels.small,
                color = WhitePalette.white,
            )
        }
    }
}
