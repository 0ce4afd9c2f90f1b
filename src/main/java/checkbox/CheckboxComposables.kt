/*
 * Provides a shared drawing for a checkbox's checked state: a decorative check icon, inset 2 dp
 * and filling the rest of its box, tinted with the theme's inverse primary content color so it
 * contrasts with the fill behind it.
 */
package checkbox

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables
import designsystem.theme.AppTheme

object CheckboxComposables {
    /**
     * The receiver is AnimatedVisibilityScope so this lambda can serve as AnimatedVisibility
     * content, though the body uses no scope members.
     */
    val checkedIconLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(id = AppDrawables.CheckIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(all = 2.dp)
                .fillMaxSize(),
            colorFilter = ColorFilter.tint(
                color = AppTheme.colors.content.inverse.primary
            )
        )
    }
}
