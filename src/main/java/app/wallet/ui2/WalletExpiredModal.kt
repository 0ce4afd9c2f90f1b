/*
 * Shows a full-width modal saying a wallet benefit has expired, with one large button that reports
 * the tap through onOkClicked.
 */
package app.wallet.ui2

import actionsmenu.DSModal
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import cta.ButtonSize
import cta.DSButton

@Composable
fun WalletExpiredModal(
    benefitName: String,
    expirationDate: String,
    modifier: Modifier = Modifier,
    onOkClicked: () -> Unit
) {
    DSModal(
        title = stringResource(StringResources.walletExpiredModalTitle),
        modifier = modifier.fillMaxWidth(),
        subtitle = stringResource(StringResources.walletExpiredModalDescription, benefitName, expirationDate)
    ) {
        DSButton(
            text = stringResource(StringResources.walletExpiredModalOk),
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            onClick = onOkClicked
        )
    }
}
