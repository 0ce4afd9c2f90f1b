/*
 * Adds up several padding values side by side and applies the total as one padding modifier.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.mergePaddings(
    vararg paddings: PaddingValues,
    direction: LayoutDirection = LayoutDirection.Ltr,
): Modifier {
    // With no paddings, the modifier is returned unchanged rather than getting a zero padding.
    if (paddings.isEmpty()) return this

    // Start and end are resolved with the given direction before summing. For example, (start 8,
    // top 4) plus (start 16, top 0) gives start 24, top 4. A single item is returned as it is.
    var acc = paddings.reduceIndexed { index, acc, paddingValues ->
        PaddingValues(
            start = acc.calculateStartPadding(direction) + paddingValues.calculateStartPadding(direction),
            top = acc.calculateTopPadding() + paddingValues.calculateTopPadding(),
            end = acc.calculateEndPadding(direction) + paddingValues.calculateEndPadding(direction),
            bottom = acc.calculateBottomPadding() + paddingValues.calculateBottomPadding()
        )
    }
    return this.padding(acc)
}
