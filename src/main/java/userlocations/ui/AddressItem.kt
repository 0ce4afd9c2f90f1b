/*
 * Draws one selectable address row: a fixed avatar icon, the street and city text, and a trailing
 * add action when the address allows it. Tapping anywhere on the row passes the address to
 * onAddressSelected. The add label has its own click handler, which passes the same address to
 * onAddAddressClicked. The caller owns both callbacks and can extend the row through modifier.
 * That modifier is applied before the row's own width, click and padding.
 */
package userlocations.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.places.Address2
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape3

@Composable
fun AddressItem(
    address: Address2,
    onAddressSelected: (Address2) -> Unit,
    onAddAddressClicked: (Address2) -> Unit,
    modifier: Modifier = Modifier
) {
	Row(
		modifier
			.fillMaxWidth()
			.clickableRipple { onAddressSelected(address) }
			.padding(16.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		IconAvatar(
			icon = DefaultShape3,
			size = IconSize.Large,
			backgroundColor = AppTheme.colors.palette.icon,
			modifier = Modifier.align(CenterVertically)
		)

		// A weight of 1f lets the text column take all the width left after the avatar and the
		// optional add label. Long text then ellipsizes after two lines instead of pushing the
		// label off the row.
		Column(
			modifier = Modifier
				.weight(1f)
				.align(CenterVertically),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			text(
				modifier = Modifier
					.padding(horizontal = 16.dp),
				text = address.address,
				style = AppTheme.typography.body.bold,
				color = AppTheme.colors.text.primary,
				overflow = TextOverflow.Ellipsis,
				maxLines = 2
			)
			text(
				modifier = Modifier
					.padding(horizontal = 16.dp),
				text = address.city,
				style = AppTheme.typography.body.small.regular,
				color = AppTheme.colors.text.secondary,
				overflow = TextOverflow.Ellipsis,
				maxLines = 2
			)
		}

		if (address.canBeAdded) {
			text(
				stringResource(id = StringResources.ResourceIds.add_address),
				modifier = Modifier
					.align(CenterVertically)
					.clickableRipple { onAddAddressClicked(address) },
				style = AppTheme.typography.body.small.bold,
				color = AppTheme.colors.text.secondary
			)
		}
	}
}
