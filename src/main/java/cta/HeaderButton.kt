/*
 * Draws a drawable resource as a tinted icon inside a 40 dp circle. The circle has a filled
 * background and a 1 dp outline, with every colour and the shape taken from the app theme.
 */
package cta

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
fun HeaderButton( @DrawableRes  drawableId: Int, modifier: Modifier = Modifier) {

    val colors = AppTheme.colors
    val shapes = AppTheme.shapes

    // Modifier order matters here. The caller's modifier comes first, then size fixes a 40 dp box
    // that background and border paint. Padding comes last, so the icon gets a 24 dp area (40 − 2
    // × 8) and the ring stays around it.
    Image(
        painter = painterResource(id = drawableId),
        contentDescription = null,
        modifier = modifier
            .size(40.dp)
            .background(
                color = colors.background.primary,
                shape = shapes.circle
            )
            .border(
                width = 1.dp,
                color = colors.outline.secondary,
                shape = shapes.circle
            )
            .padding(8.dp),
        colorFilter = ColorFilter.tint(colors.icon.primary),
    )


}
