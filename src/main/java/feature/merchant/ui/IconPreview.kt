/*
 * Holds a private composable lambda that shows the badge drawable with no content description.
 */
package feature.merchant.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import designsystem.drawables.AppDrawables as CardImages

private val IconPreview: @Composable () -> Unit = {
    Image(
        painter = painterResource(CardImages.badge),
        contentDescription = null
    )
}
