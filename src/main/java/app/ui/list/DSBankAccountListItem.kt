/*
 * Renders a bank account as a deletable list row, with the label as title, the masked IBAN as
 * subtitle and a bank icon avatar in front whose size comes from iconSize.
 */
package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DeletableListItem
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

@Composable
fun BankAccountListItem(
	account: BankAccount?,
	modifier: Modifier = Modifier,
	enabled: Boolean = false,
	deletable: Boolean = false,
	iconSize: IconSize = IconSize.Large,
	onDelete: () -> Unit = {},
) {

	// A null account means the data is not there yet, so isLoading is set and both texts fall back
	// to empty strings.
	DeletableListItem(
		title = AnnotatedString(account?.label.orEmpty()),
		modifier = modifier,
		subtitle = AnnotatedString(account?.maskedIban.orEmpty()),
		enabled = enabled,
		isLoading = account == null,
		deletable = deletable,
		onDelete = onDelete,
		leading = {
			IconAvatar(icon = Icon2.Bank, size = iconSize)
		}
	)

}
