/*
 * Draws the optional help icon in the header's action slot: nothing when showIcon is false,
 * otherwise a black-tinted image with a circular ripple that calls onClick.
 */
package hr.vellenex.wallet.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.ui.common.clickableRipple

@Composable
internal fun HeaderIcon(
    showIcon: Boolean,
    onClick: () -> Unit
) {
    if (showIcon) {
        // Modifier order sets the touch target. The 8 dp end padding sits outside the clip. The
        // inner 8 dp padding sits inside the ripple, so the tappable circle is 24 + 8 + 8 = 40 dp.
        Image(
            painter = Icon2.Help.painter(),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .clip(CircleShape)
                .clickableRipple(onClick = onClick)
                .padding(8.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.neutrals.black)
        )
    }
}
