/*
 * Lays out the refund request form inside FormScaffold as a merchant section, a description field
 * and an attachments list, all read from the WelsaVia.Refund value. The form holds no state of its
 * own. Every edit or tap goes out through a callback, and changes appear only when the caller
 * passes an updated form. Whether validation is enabled and the submit progress also come from the
 * caller, through isValidateEnabled and loadingState.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.resources2.StringResources.ResourceIds
import designsystem.compose.utils.rememberKeyboardActions
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.welsavia.WelsaVia
import welsavia.ui.SubmitState

@Composable
fun RefundForm(
    form: WelsaVia.Refund,
    loadingState: SubmitState,
    isValidateEnabled: Boolean,
    onBackPressed: () -> Unit,
    onValidateClicked: () -> Unit,
    onMerchantChangeClicked: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onAttachmentClicked: (ItemAttachment) -> Unit,
    modifier: Modifier = Modifier
) = FormScaffold(
    title = stringResource(ResourceIds.refundFormTitle),
    isEnabled = isValidateEnabled,
    loadingState = loadingState,
    onBackPressed = onBackPressed,
    onValidateClicked = onValidateClicked,
    modifier = modifier
) {
    // Created once in the form body and passed to Description, where it is paired with
    // ImeAction.Done.
    val keyboardActions = rememberKeyboardActions()

    SectionTitle(stringResource(ResourceIds.merchantSectionTitle))
    // A form without a merchantAddress passes null as the name, so Merchant receives no name until
    // a merchant is chosen.
    Merchant(form.merchantAddress?.name, onMerchantChangeClicked = onMerchantChangeClicked)
    Description(
        description = form.description,
        maxLength = form.descriptionMaxLength,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = keyboardActions,
        onDescriptionChange = onDescriptionChange
    )
    SectionTitle(stringResource(ResourceIds.attachmentsSectionTitle))
    // The list is drawn from form.attachments, and a tap hands the tapped ItemAttachment back
    // instead of changing the list here.
    attachments(stringResource(ResourceIds.attachmentsLabel), form.attachments, onAttachmentClicked)
}
