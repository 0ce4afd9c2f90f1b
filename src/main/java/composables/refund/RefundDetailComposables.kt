/*
 * Holds two ready-made composable lambdas for any slot of type @Composable () -> Unit. One draws
 * the Releve drawable on a themed primary-background shape, and the other shows a tiny EyeOpen
 * avatar.
 */
package composables.refund

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object RefundDetailComposables {
    /**
     * The icon has a null content description. Because padding comes after background in the
     * modifier chain, the background also covers the 8 dp side padding and 16 dp vertical padding.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Icon2.Releve.drawableId),
            contentDescription = null,
            modifier = Modifier
                .background(
                    color = AppTheme.colors.background.primary,
                    shape = AppTheme.shapes.iconBackground,
                )
                .padding(horizontal = 8.dp, vertical = 16.dp),
        )
    }

    /**
     * Draws only an IconAvatar at IconSize.Tiny, with no text.
     */
    val textContent: @Composable () -> Unit = {
        IconAvatar(
            icon = Icon2.EyeOpen,
            size = IconSize.Tiny,
        )
    }
}
