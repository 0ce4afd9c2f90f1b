/*
 * Two empty RowScope composables kept in one object, so callers share the same instances.
 */
package activation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object HeaderSingletons {
    val headerSlotOne: @Composable RowScope.() -> Unit = {}
    val headerSlotTwo: @Composable RowScope.() -> Unit = {}
}
