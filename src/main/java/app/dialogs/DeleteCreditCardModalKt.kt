/*
 * Builds a confirmation modal for deleting a credit card. It has a trash icon, a description
 * chosen by whether the card is used for top-up, and full-width delete and cancel buttons stacked
 * vertically.
 */
package app.dialogs

import actionsmenu.DSModalWithIcon
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import hr.vellenex.core.remotemodels.cashin.CreditCard
import resources.R
import designsystem.theme.Icon2

@Composable
fun DeleteCreditCardModal(
    creditCard: CreditCard,
    onPositiveButtonClick: (CreditCard) -> Unit,
    onCancelButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    val title = stringResource(R.string.delete_modal_default_title)
    // A card used for top-up gets the selected description with only the card label as its
    // argument. Any other card gets the unselected description, which also takes the fixed amount
    // string as a second argument.
    val message = if (creditCard.isUsedForTopUp) {
        stringResource(
            R.string.delete_credit_card_modal_description_selected,
            creditCard.name ?: creditCard.maskedPan ?: ""
        )
    }

    else {
        stringResource(
            R.string.delete_credit_card_modal_description_unselected,
            creditCard.name ?: creditCard.maskedPan ?: "",
            "19 €"
        )
    }

    DSModalWithIcon(
        title = title,
        modifier = modifier,
        icon = Icon2.Trash,
        subtitle = message
    ) {
        Column (
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            DSButton(
                text = stringResource(R.string.delete_credit_card_modal_delete_default),
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = {
                    onPositiveButtonClick(creditCard)
                    onCancelButtonClick()
                }
            )

            DSButton(
                text = stringResource(R.string.delete_modal_cancel),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Contrast,
                size = ButtonSize.Large,
                onClick = onCancelButtonClick
            )
        }
    }

}
