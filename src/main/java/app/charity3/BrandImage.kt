package app.charity3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import app.ui.common.clickableRipple
import coil.compose.AsyncImage
import designsystem.theme.AppTheme

/** A brand's picture loaded from imageUrl, cropped to a rounded box; tappable only when onClick is given. */
@Composable
fun BrandImage(imageUrl: String, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .then(if (onClick != null) Modifier.clickableRipple(onClick = onClick) else Modifier),
    )
}
