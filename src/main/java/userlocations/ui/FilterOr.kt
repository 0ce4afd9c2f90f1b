/*
 * Shows a Filter as a checkbox row, checked when filter.isSelected is true, and reports changes
 * through onSelected.
 */
package userlocations.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import checkbox.CheckboxGroupItem
import filter.Filter

@Composable
internal fun FilterOr(
    filter: Filter,
    modifier: Modifier = Modifier,
    onSelected: (Boolean) -> Unit,
) {
    // onSelected is handed over as onCheckedChange itself, so whatever value the checkbox reports
    // reaches the caller unchanged.
    CheckboxGroupItem(
        text = filter.name,
        modifier = modifier,
        checked = filter.isSelected,
        onCheckedChange = onSelected,
    )
}
