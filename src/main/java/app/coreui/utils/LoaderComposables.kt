/*
 * Shared lambdas for loading slots: one draws a round-capped, primary-colored spinner centered in
 * a box, and the other shows Loader().
 */
package app.coreui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import designsystem.theme.AppTheme

object LoaderComposables {

    /**
     * This needs a BoxScope for align. fillMaxSize(0.5f) makes the spinner half the box, for
     * example 20 dp in a 40 dp box.
     */
    val indicatorLambda : @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxSize(0.5f)
                .align(Alignment.Center),
            color = AppTheme.colors.content().primary(),
            strokeCap = StrokeCap.Round,
        )
    }

    val contentLambda : @Composable () -> Unit = {
        Loader()
    }
}
