/*
 * Shows the beneficiary section of a refund request: a heading above a row that holds a bank icon
 * avatar and two lines of text. The first line is a fixed bank-account caption in secondary
 * colour. The second is the account's own label, or its masked IBAN when no label is set.
 */
package app.refund.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.ui.sizes.IconSize
import app.text.text
import app.ui.list2.IconAvatar
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

@Composable
fun RefundRequestBankAccount(
    beneficiary: BankAccount,
    modifier: Modifier = Modifier,
) {
    // The 8dp spacing separates the heading from the account row; fillMaxWidth is appended to the
    // caller's modifier, so the caller's own settings are applied first.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier.fillMaxWidth()
    ) {
        text(
            text = stringResource(ResourceIds.beneficiaryTitle),
            color = AppTheme.colors.foreground().primary(),
            style = AppTheme.typography.headings().small()
        )
        // The icon and the text column sit side by side, centred vertically and 12dp apart.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Informative avatar colours tint a fixed bank icon, so it looks the same for every
            // account.
            IconAvatar(
                icon = Icon2.Bank,
                size = IconSize.Small,
                tint = AppTheme.colors.informative().avatar().icon(),
                backgroundColor = AppTheme.colors.informative().avatar().background()
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                text(
                    text = stringResource(ResourceIds.bankAccountLabel),
                    color = AppTheme.colors.foreground().secondary(),
                    style = AppTheme.typography.body().medium().semibold(),
                    overflow = TextOverflow.Ellipsis
                )
                // The label is preferred, and maskedIban is shown only when the label is null.
                text(
                    text = AnnotatedString(beneficiary.label ?: beneficiary.maskedIban),
                    color = AppTheme.colors.foreground().primary(),
                    style = AppTheme.typography.body().large().regular(),
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
