/*
 * Wraps the design-system dropdown as a month picker, where the caller supplies the month numbers,
 * the current choice, each month's label and the selection callback, and the menu is enabled only
 * while months has entries.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds
import designsystem.compose.utils.DSDropdownMenu

@Composable
fun Month(
    months: List<Int>,
    selectedMonth: Int?,
    monthToText: (Int) -> String,
    onMonthSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    DSDropdownMenu(
        label = stringResource(ResourceIds.monthLabel),
        placeholder = "",
        items = months,
        selectedItem = selectedMonth,
        itemToText = monthToText,
        onItemSelected = onMonthSelected,
        modifier = modifier,
        enabled = months.isNotEmpty()
    )
}
