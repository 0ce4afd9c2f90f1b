package userlocations.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import filter.Filter
import radiobutton.RadioButtonGroupItem
import radiobutton.RadioButtonSize

@Composable
internal fun FilterAnd(
    filter: Filter,
    modifier: Modifier = Modifier,
    onSelected: (Boolean) -> Unit,
) {
    // onClick passes the inverse of the current state, so tapping an already selected item sends
    // false to onSelected.
    RadioButtonGroupItem(
        selected = filter.isSelected,
        text = filter.name,
        size = RadioButtonSize.Small,
        onClick = { onSelected(!filter.isSelected) },
        modifier = modifier,
    )
}
