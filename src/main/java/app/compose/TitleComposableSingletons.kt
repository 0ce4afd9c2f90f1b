/*
 * Holds two shared composable lambdas: an empty one, and one drawing an always-checked switch that
 * ignores toggles.
 */
package app.compose

import androidx.compose.runtime.Composable
import input.controls.Switch

object TitleComposableSingletons {
    private val lambda1: @Composable () -> Unit = {}
    val emptyComposable = lambda1
    private val lambda2: @Composable () -> Unit = {
        Switch(checked = true, onCheckedChange = {})
    }
    val switchComposable = lambda2
}
