/*
 * Renders a saved card as a deletable list row with a card icon avatar, the masked PAN with expiry
 * as subtitle and, for expired cards, a highlighted suffix. A null card puts the row in its
 * loading state.
 */
package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.common.isTrue
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DeletableListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.cashin.CreditCard

@Composable
fun CreditCardListItem(
	card: CreditCard?,
	modifier: Modifier = Modifier,
	enabled: Boolean = false,
	deletable: Boolean = false,
	onDelete: () -> Unit = {},
) {

	DeletableListItem(
		title = AnnotatedString(card?.name ?: card?.holderName.orEmpty()),
		subtitle = buildAnnotatedString {
			append(card?.maskedPanWithExpiry.orEmpty())
			// The suffix is added only when isTrue holds for the nullable expiry flag.
			if (card?.isExpired.isTrue) {
				// The suffix is appended straight after the PAN text, in small regular body type
				// recoloured with the theme's negative content colour.
				withStyle(
					AppTheme.typography.body()
						.small()
						.regular()
						.toSpanStyle()
						.copy(
							color = AppTheme.colors.content().negative(),
						)
				) { append("\u30fbExpired") }
			}
		},
		modifier = modifier,
		enabled = enabled,
		isLoading = card == null,
		deletable = deletable,
		onDelete = onDelete,
		leading = {
			IconAvatar(icon = Icon2.Card, size = IconSize.Large)
		},
	)

}
