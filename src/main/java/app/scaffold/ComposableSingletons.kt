/*
 * Holds two fixed composable lambdas, one with a RowScope receiver and one with a BoxScope
 * receiver; as object properties each is created once and the same instance is handed out on every
 * read.
 */
package app.scaffold

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.dashedBox

/**
 * This file contains composable singletons for content lambdas in JalviliaScreenScaffold.
 */
object ComposableSingletons {

    /**
     * Draws nothing, so an action row using it stays empty.
     */
    val rowContentLambda: @Composable (RowScope.() -> Unit) =
        { }

    /**
     * Draws a dashed placeholder labelled Content at full width with a fixed 1000dp height,
     * whatever the screen size.
     */
    val boxContentLambda: @Composable (BoxScope.() -> Unit) =
        {
            dashedBox(
                text = "Content",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1000.dp)
            )
        }
}
