/*
 * Holds shared composable lambdas for a header scaffold: three render nothing, and the content and
 * actions ones call dashedBox with a label.
 */
package app.navigation.back

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

internal object DSHeaderScaffoldSingletons {
    val scaffoldLambda1: @Composable () -> Unit = { }

    val scaffoldLambda2: @Composable RowScope.() -> Unit = { }

    val scaffoldLambda3: @Composable () -> Unit = { }

    /**
     * Passes fillMaxSize so the labelled box spans all the space its caller gives the content
     * slot.
     */
    val scaffoldContentLambda: @Composable () -> Unit = {
        dashedBox(text = "Content", modifier = Modifier.fillMaxSize())
    }
    
    val scaffoldActionsLambda: @Composable RowScope.() -> Unit = {
        dashedBox(text = "Actions")
    }
}
