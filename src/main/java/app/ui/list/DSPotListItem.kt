/*
 * Renders a pot as a deletable list row with a gift icon avatar, the pot name as title and its
 * formatted total contribution as trailing text in the secondary content colour.
 */
package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DeletableListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.pot.Pot

@Composable
fun PotListItem(
	pot: Pot?,
	enabled: Boolean,
	modifier: Modifier = Modifier,
	deletable: Boolean = false,
	onDelete: () -> Unit = {},
) {

	// A null pot sets isLoading, and the safe calls leave both the title and the trailing amount
	// empty.
	DeletableListItem(
		title = AnnotatedString(pot?.name.orEmpty()),
		modifier = modifier,
		enabled = enabled,
		isLoading = pot == null,
		deletable = deletable,
		onDelete = onDelete,
		leading = {
			IconAvatar(icon = Icon2.Gift, size = IconSize.Large)
		},
		trailingContent = {
			text(
				text = pot?.totalContribution?.format().orEmpty(),
				color = AppTheme.colors.content().secondary(),
			)
		},
	)

}
