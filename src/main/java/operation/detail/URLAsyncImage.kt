/*
 * Shows an image loaded from a URL with Coil's AsyncImage, and uses the URL itself as the default
 * content description. In inspection mode the placeholder is a background-coloured painter with
 * the URL text drawn over it, so previews show which image belongs there. Outside inspection mode
 * the placeholder is null.
 */
package operation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import app.coreui.utils.createForwardingPainter
import coil3.compose.AsyncImage
import designsystem.theme.AppTheme

@Composable
internal fun URLAsyncImage(
    url: String,
    modifier: Modifier = Modifier,
    contentDescription: String = url,
) {
    AsyncImage(
        model = url,
        placeholder = asyncImagePlaceHolder(url),
        contentDescription = contentDescription,
        modifier = modifier
    )
}

// Only in inspection mode: a plain color with the url drawn on top
@Composable
private fun asyncImagePlaceHolder(url: String): Painter? {
    val textMeasurer = rememberTextMeasurer()
    val inspectionMode = LocalInspectionMode.current
    return if (inspectionMode) {
        val baseImage: Painter = ColorPainter(AppTheme.colors.background.placeholder)
        createForwardingPainter(baseImage, onDraw = { drawScope, it -> drawScope.run {
            with(it.painter) {
                // The base colour is drawn first so the URL text lands on top of it.
                draw(size, it.alpha, it.colorFilter)
            }
            // Long URLs wrap across lines and are ellipsized once they overflow the painter's
            // area.
            this.drawText(
                textMeasurer,
                text = url,
                overflow = TextOverflow.Ellipsis,
                softWrap = true
            )
        } })
    } else {
        null
    }
}
