/*
 * Two shared dp constants, a padding and an icon size, defined once.
 */
package userlocations.ui

import androidx.compose.ui.unit.dp

object FilterDimens {
    val padding = 16.dp
    val iconSize = 48.dp
}
