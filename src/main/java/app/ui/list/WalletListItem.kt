package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DeletableListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * Renders a wallet-specific list item, highlighting balance information alongside wallet metadata.
 *
 * @param wallet The wallet represented by this item, or `null` for placeholder states.
 * @param modifier Optional [Modifier] to apply at the root level.
 * @param isSelected Indicates whether the wallet item is selected.
 * @param isDeletable Enables the deletion affordance when `true`.
 * @param iconSize Desired icon size to use for the leading avatar.
 * @param onDelete Callback invoked for the deletion action.
 */
@Composable
fun WalletListItem(
    wallet: Wallet?,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isDeletable: Boolean = false,
    iconSize: IconSize = IconSize.Large,
    onDelete: () -> Unit = {},
) {
    // A null wallet or label gives an empty headline, which the loading placeholder covers.
    val headline = AnnotatedString(wallet?.label.orEmpty())
    // The balance is null when either the wallet or its balance is missing.
    val balance = wallet?.balance?.let(PriceWithCents::format)
    // The supporting line is always rendered. With no balance it shows an empty string rather than
    // collapsing, so the row height stays the same during loading.
    DeletableListItem(
        title = headline,
        modifier = modifier,
        deletable = isDeletable,
        selected = isSelected,
        isLoading = wallet == null,
        leading = {
            IconAvatar(
                Icon2.Wallet,
                size = iconSize,
            )
        },
        onDelete = onDelete,
        subtitle = AnnotatedString(balance.orEmpty(), SpanStyle(color = AppTheme.colors.content.primary)),
    )
}
