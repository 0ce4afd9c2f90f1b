/*
 * Holds two empty composable lambdas with a RowScope receiver, usable as no-op row slot contents.
 */
package app.navigation.back

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object DSTitleHeaderSingletons {
    val titleHeaderLambda1: @Composable RowScope.() -> Unit = {}
    
    val titleHeaderLambda2: @Composable RowScope.() -> Unit = {}
}
