/*
 * Builds a remembered Coil painter for an image sized to its slot. The Dp size is converted to
 * pixels with the current density, and CloudinaryImageUrl rewrites the URL for those pixels. The
 * same scale type also chooses the local content scale.
 */
package app.coreui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.analytics.CloudinaryImageUrl
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

@Composable
fun rememberCloudinaryImagePainter(
    url: String,
    width: Dp,
    height: Dp,
    scaleType: CloudinaryImageUrl.ScaleType = CloudinaryImageUrl.ScaleType.CENTER_CROP,
) : AsyncImagePainter {
    val density = LocalDensity.current
    val widthPx = with(density) { width.toPx() }
    val heightPx = with(density) { height.toPx() }
    // Pixel sizes are truncated, so 48 dp at density 2.75 gives 132. This local val shadows the
    // url parameter.
    val url = CloudinaryImageUrl.transformUrl(url, widthPx.toInt(), heightPx.toInt(), scaleType)

    return rememberAsyncImagePainter(
        model = url,
        contentScale = when(scaleType) {
            CloudinaryImageUrl.ScaleType.CENTER_CROP -> ContentScale.Crop
            CloudinaryImageUrl.ScaleType.CENTER_INSIDE -> ContentScale.Inside
        }
    )
}
