/*
 * Keeps two composable lambdas as fixed values, so callers reuse the same instances rather than
 * building new ones on each composition. badgeContent has the receiver type for AnimatedVisibility
 * content and shows the badge drawable. merchantIconContent has the receiver type for
 * AnimatedContent and draws whichever Icon2 is the current target.
 */
package map.markers

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.drawables.AppDrawables as CardImages

object ComposableSingletons {
    val badgeContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(CardImages.badge),
            contentDescription = null,
        )
    }

    /**
     * The 9 dp padding inside the 38 dp size leaves a 20 dp glyph, tinted with the theme's primary
     * background color.
     */
    val merchantIconContent: @Composable AnimatedContentScope.(Icon2) -> Unit = { targetIcon ->
        Image(
            painter = targetIcon.painter(),
            contentDescription = null,
            modifier = Modifier
                .size(38.dp)
                .padding(9.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.background.primary),
        )
    }
}
