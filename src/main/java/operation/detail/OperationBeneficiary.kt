/*
 * Shows a payment beneficiary as an icon section, with a localized title, the beneficiary label as
 * the description and the masked IBAN beneath it.
 */
package operation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTransaction

@Composable
fun OperationBeneficiary(
    beneficiary: OperationTransaction.Beneficiary,
    modifier: Modifier = Modifier
) {
    val beneficiaryTitle = stringResource(StringResources.beneficiaryTitle)
    // Every beneficiary gets the same bank icon with the default tint, and the unnamed false fills
    // the positional parameter after mainIcon.
    OperationIconSection(
        title = beneficiaryTitle,
        description = beneficiary.label,
        sub = beneficiary.maskedIban,
        mainIcon = PaymentIcon.Icon(Icon2.Bank.instance, IconTint.DEFAULT),
        false,
        modifier = modifier
    )
}
