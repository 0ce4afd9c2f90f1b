/*
 * Holds a composable lambda, run inside a BoxScope, that draws the app's calendar icon tinted with
 * the theme's secondary icon color.
 */
package kyc.form

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import designsystem.theme.Icon2 as AppIcon
import designsystem.theme.AppTheme

/*
 * Tinted icon shown inside the clickable-only input.
 */
val contentLambda: @Composable BoxScope.() -> Unit = @Composable {
    // A null contentDescription marks the image as decorative, so accessibility services skip it.
    Image(
        painter = painterResource(AppIcon.Calendar.drawableId),
        contentDescription = null,
        colorFilter = ColorFilter.tint(AppTheme.colors.icon.secondary),
    )
}
