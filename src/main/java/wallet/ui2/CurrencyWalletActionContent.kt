/*
 * Renders one wallet action as a clickable list row. The title and optional subtitle come from
 * string resources, and a large icon avatar leads the row. A click hands the same WalletActionItem
 * back through onWalletActionClicked.
 */
package wallet.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.designsystem.color.contentColorFor
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import app.wallet.ui.WalletActionItem
import compose.list.DefaultListItem
import designsystem.theme.AppTheme

@Composable
internal fun CurrencyWalletActionContent(walletAction: WalletActionItem, modifier: Modifier = Modifier, onWalletActionClicked: Function1<WalletActionItem, Unit>) {
	// Shadows the parameter so the ripple click handler wraps the caller's modifier.
	val modifier: Modifier = modifier.clickableRipple { onWalletActionClicked.invoke(walletAction) }
	val text = AnnotatedString(stringResource(walletAction.titleRes))
	val secondaryText = walletAction.subtitleRes
	// A null subtitleRes gives no subtitle at all, rather than an empty one.
	val secondaryText2: AnnotatedString? = if (secondaryText == null) null else AnnotatedString(stringResource(secondaryText))
    // labelColor is a lambda evaluated during composition. Without it, the title falls back to the
    // theme's primary text colour.
    val labelColor = walletAction.labelColor?.invoke() ?: AppTheme.colors.text().primary()
	DefaultListItem(
		title = text,
		modifier = modifier,
		subtitle = secondaryText2,
		titleColor = labelColor,
		leading = {
			val icon = walletAction.icon
			val backgroundColor = walletAction.iconTint?.invoke() ?: AppTheme.colors.background().primary()
			// the label colour, when set, also tints the icon
			val backgroundColor2 = walletAction.labelColor?.invoke() ?: contentColorFor(backgroundColor)
			IconAvatar(
				icon = icon,
				size = IconSize.Large,
				backgroundColor = backgroundColor,
				tint = backgroundColor2,
			)
		}
	)
}
