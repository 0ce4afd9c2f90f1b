/*
 * Draws an event form's cover image filling the enclosing Box, with an update-picture button
 * pinned to its bottom-right corner. The cover source decides what the image loader receives, and
 * the button only forwards taps to the caller.
 */
package event.gathering.form

import activity.creation.ActivityEditorViewModel.CoverSource
import activity.creation.ActivityEditorViewModel.CoverSource.Banner as BannerCover
import activity.creation.ActivityEditorViewModel.CoverSource.Picture as PictureCover
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.common.defaultPlaceholder
import coil.compose.AsyncImage

@Composable
fun BoxScope.FormHeader(
    cover: CoverSource?,
    modifier: Modifier = Modifier,
    onUpdatePictureClicked: () -> Unit
) {
    // Banner covers load from their url and Picture covers from their file; any other source, or
    // null, gives a null model.
    val coverData = when (cover) {
        is BannerCover -> cover.url
        is PictureCover -> cover.file
        else -> null
    }
    // The placeholder flag is true only when cover is null, so a non-null source of another kind
    // gets no placeholder.
    AsyncImage(
        model = coverData,
        contentDescription = null,
        modifier = modifier
            .align(Alignment.TopCenter)
            .fillMaxSize()
            .defaultPlaceholder(cover == null),
        contentScale = ContentScale.Crop
    )
    // The caller's modifier applies only to the image; the button keeps its own alignment and
    // padding.
    UpdatePictureButton(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(
                horizontal = 20.dp,
                vertical = 40.dp
            ),
        onClick = onUpdatePictureClicked
    )
}
