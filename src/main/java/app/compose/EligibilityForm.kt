/*
 * Builds a form from a WelsaVia.Eligibility value, inside FormScaffold: the merchant name, a
 * description field, a refund switch and an attachments section. The form is only read here; each
 * edit or click goes up through a callback, so the caller holds the state and must pass an updated
 * form for changes to show.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.resources2.R
import designsystem.compose.utils.rememberKeyboardActions
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.welsavia.WelsaVia
import input.controls.Switch
import welsavia.ui.SubmitState

@Composable
fun EligibilityForm(
    form: WelsaVia.Eligibility,
    loadingState: SubmitState,
    isEnabled: Boolean,
    onBackPressed: () -> Unit,
    onValidateClicked: () -> Unit,
    onMerchantChangeClicked: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onAttachmentClicked: (itemAttachment: ItemAttachment) -> Unit,
    onRefundChecked: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    FormScaffold(
        title = stringResource(id = R.string.next_steps_title),
        isEnabled = isEnabled,
        loadingState = loadingState,
        onBackPressed = onBackPressed,
        onValidateClicked = onValidateClicked,
        modifier = modifier
    ) {
        // Remembered inside the scaffold content and handed to the description field.
        val keyboardActions = rememberKeyboardActions()
        SectionTitle(title = stringResource(id = R.string.next_steps_title))
        Merchant(
            merchant = form.merchantAddress?.name,
            onMerchantChangeClicked = onMerchantChangeClicked
        )
        // ImeAction.Done sets the keyboard's action key; the remembered keyboardActions decide
        // what pressing it does.
        Description(
            description = form.description,
            maxLength = form.descriptionMaxLength,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = keyboardActions,
            onDescriptionChange = onDescriptionChange
        )
        // The switch goes in as the title's trailing content and shows form.isRefundChecked.
        SectionTitle(
            title = stringResource(id = R.string.rules_notification_title)
        ) {
            Switch(
                checked = form.isRefundChecked,
                onCheckedChange = onRefundChecked
            )
        }
        // items is always null here, so only the header and the click callback reach the
        // attachments list.
        attachments(
            header = stringResource(id = R.string.attach_argument_title),
            items = null,
            onAttachmentClicked = onAttachmentClicked
        )
    }
}
