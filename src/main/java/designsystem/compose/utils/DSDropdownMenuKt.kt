/*
 * Builds a generic single-choice dropdown for forms: DSDropdownMenu shows the current choice in a
 * clickable form field and holds the open/closed flag, while CustomDropdown draws the options as a
 * Material 3 menu. A tap on a row closes the menu and then calls the caller's onItemSelected. The
 * caller keeps the chosen value and passes it back in as selectedItem.
 */
package designsystem.compose.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import input.controls.FormTextField

@Composable
fun <T> DSDropdownMenu(
	label: String,
	placeholder: String,
	items: List<T>,
	selectedItem: T?,
	itemToText: (T) -> String,
	onItemSelected: (T) -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true
) = Column(
	modifier,
	verticalArrangement = Arrangement.Top,
	horizontalAlignment = Alignment.Start
) {
	// Kept with remember rather than rememberSaveable, so the menu starts closed again after a
	// configuration change.
	var isExpanded by remember { mutableStateOf(false) }

	Box(contentAlignment = Alignment.TopStart) {
		// Shows itemToText of the selection, or the placeholder while selectedItem is null; each
		// click toggles the flag, so a second click closes the menu.
		FormTextField(
			value = selectedItem?.let(itemToText) ?: placeholder,
			label = label,
			placeholder = placeholder,
			onClick = { isExpanded = !isExpanded },
			modifier = Modifier.fillMaxWidth(),
			enabled = enabled,
			maxLines = 1,
			trailingIcon = {
				if (enabled) {
					Image(
						painter = Icon2.ChevronDown.painter(),
						contentDescription = null, // No accessibility description for this icon.
						modifier = Modifier.size(20.dp),
						colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary)
					)
				}
			}
		)
	}

	// When disabled, no menu is composed, so nothing opens even if isExpanded is true.
	if (enabled) {
		CustomDropdown(
			items = items,
			selectedItem = selectedItem,
			expanded = isExpanded,
			onItemSelected = { item ->
				isExpanded = false
				onItemSelected(item)
			},
			itemToText = itemToText,
			modifier = Modifier.background(
				AppTheme.colors.background.surface,
				AppTheme.shapes.small
			),
			onDismissRequest = { isExpanded = false }
		)
	}
}

@Composable
private fun <T> CustomDropdown(
	items: List<T>,
	selectedItem: T?,
	expanded: Boolean,
	onItemSelected: (T) -> Unit,
	itemToText: (T) -> String,
	modifier: Modifier = Modifier,
	onDismissRequest: () -> Unit = {}
) {
	// Visibility follows the expanded argument only; outside taps call onDismissRequest, which
	// DSDropdownMenu uses to close.
	DropdownMenu(
		expanded = expanded,
		onDismissRequest = onDismissRequest,
		modifier = modifier
	) {
		// Rows keep list order and an empty list gives an empty menu; the highlight compares with
		// ==, so equal duplicates all appear selected.
		items.forEach { item ->
			val isSelected = item == selectedItem
			// Padding comes before clip and background, so the row highlight is inset 4.dp from
			// the menu's sides and has medium rounded corners.
			val itemModifier = Modifier
				.padding(horizontal = 4.dp)
				.fillMaxWidth()
				.clip(AppTheme.shapes.medium)
			val backgroundColor = if (isSelected) {
				AppTheme.colors.background.selected
			} else {
				AppTheme.colors.background.surface
			}
			DropdownMenuItem(
				text = {
					text(
						text = itemToText(item),
						color = AppTheme.colors.icon.primary,
						style = AppTheme.typography.body.medium.regular
					)
				},
				onClick = { onItemSelected(item) },
				modifier = itemModifier.background(backgroundColor, AppTheme.shapes.medium)
			)
		}
	}
}
