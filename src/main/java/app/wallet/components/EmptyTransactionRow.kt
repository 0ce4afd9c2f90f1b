package app.wallet.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import designsystem.theme.Icon2

/** One empty-state card of a currency wallet: its icon, title and optional subtitle; a tap anywhere on the row calls onClick. */
@Composable
fun EmptyTransactionRow(
    title: String,
    subtitle: String?,
    icon: Icon2,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    DefaultListItem(
        title = AnnotatedString(title),
        modifier = modifier.clickableRipple { onClick() },
        subtitle = subtitle?.let { AnnotatedString(it) },
        leading = { IconAvatar(icon = icon, size = IconSize.Large) },
    )
}
