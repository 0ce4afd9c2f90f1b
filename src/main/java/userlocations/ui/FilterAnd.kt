package userlocations.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import filter.Filter
import radiobutton.RadioButtonGroupItem
import radiobutton.RadioButtonSize

@Composable
internal fun FilterAnd(
    filter: Filter,
    onSelected: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // onSelect passes the inverse of the current state, so tapping an already selected item sends
    // false to onSelected.
    RadioButtonGroupItem(
        isSelected = filter.isSelected,
        label = filter.name,
        size = RadioButtonSize.Small,
        onSelect = { onSelected(!filter.isSelected) },
        modifier = modifier,
    )
}
