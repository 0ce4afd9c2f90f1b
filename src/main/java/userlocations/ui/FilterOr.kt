package userlocations.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import checkbox.CheckboxGroupItem
import filter.Filter

@Composable
internal fun FilterOr(
    filter: Filter,
    onSelected: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The checkbox's new checked state goes straight to onSelected, without being inverted.
    CheckboxGroupItem(
        label = filter.name,
        modifier = modifier,
        isChecked = filter.isSelected,
        onCheckedChange = onSelected,
    )
}
