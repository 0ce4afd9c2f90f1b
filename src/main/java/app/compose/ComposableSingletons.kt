/*
 * Holds an empty composable lambda that renders nothing when invoked.
 */
package app.compose

import androidx.compose.runtime.Composable

internal val `subtitleLambda`: @Composable () -> Unit =
    @Composable {
    }
