/*
 * Holds reusable composable lambdas as fields of one object, so callers pass the same lambda
 * instance each time rather than building a new one: an empty content block and a chevron image.
 */
package operation.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

internal object OperationComposableSingletons {
    val emptyContentLambda: @Composable () -> Unit = {
    }
    /**
     * Draws the right chevron at 20 dp, tinted with the theme's icon tint, and has no content
     * description, so it is treated as decorative.
     */
    val iconImageLambda: @Composable () -> Unit = {
        Image(
            painter = Icon2.ChevronRight.instance.painter(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.iconColors().tint())
        )
    }
}
