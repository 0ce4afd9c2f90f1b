/*
 * Shows the online indicator image, sized by the avatar's size spec, only when isOnline is true.
 */
package app.ui.components2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.sizes.IconSize
import designsystem.drawables.AppDrawables

@Composable
fun OnlineBadge(
    isOnline : Boolean,
    avatarSizeSpec : IconSize,
    modifier : Modifier = Modifier
) {
    // When offline nothing is emitted, so no space is reserved for the badge.
    if(isOnline){
        // Decorative image with no content description.
        Image(
            painter = painterResource(AppDrawables.online),
            contentDescription = null,
            modifier = modifier.size(avatarSizeSpec.getSize())
        )
    }
}
