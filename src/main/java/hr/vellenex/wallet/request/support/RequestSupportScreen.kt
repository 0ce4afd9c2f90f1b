/*
 * Renders the support-request form from a RequestSupportState: a merchant field, a description
 * input and a list of attachments. Nothing is remembered locally, so every shown value comes from
 * state and each user action leaves through a caller-supplied lambda. The caller must therefore
 * send updated state back for any edit to appear.
 */
package hr.vellenex.wallet.request.support

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.Attachment
import app.compose.Section
import app.compose.attachmentList
import app.compose.FormScreenScaffold as formScreenScaffold
import hr.vellenex.wallet.request.ItemAttachment
import input.controls.FormTextField
import input.controls.InputText
import app.resources2.StringResources.ResourceIds
import designsystem.compose.utils.asStringResource

@Composable
fun RequestSupportScreen(
    state: RequestSupportViewModel.RequestSupportState,
    onMerchantChanged: () -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onRemoveAttachment: (ItemAttachment) -> Unit,
    onSubmitTap: () -> Unit,
    onBackPress: () -> Unit
) {
    val title = stringResource(ResourceIds.requestSupportTitle)
    val subtitle = stringResource(ResourceIds.requestSupportSubtitle)
    // These two flags are passed to the scaffold by position after title and subtitle, so their
    // order must match the scaffold's parameter order.
    val isSending = state.isSendingRequest
    val canSend = state.canSendRequest
    // The button sends and the header goes back; the scaffold's last parameter (its modifier) keeps its default.
    formScreenScaffold(title, subtitle, isSending, canSend, onButtonClicked = { onSubmitTap() }, onBackPressed = { onBackPress() }, content = {
        Section({ }) {
            // The field shows only the merchant's name, or empty text when merchantAddress is
            // null. A tap passes no value, so a newly chosen merchant appears only through new
            // state.
            FormTextField(
                value = state.merchantAddress?.name.orEmpty(),
                label = stringResource(ResourceIds.merchantLabel),
                placeholder = stringResource(ResourceIds.merchantHint),
                onClick = onMerchantChanged,
                enabled = true,
                modifier = Modifier.fillMaxWidth()
            )

            // A null description shows as empty, and each edit is sent straight to
            // onDescriptionChanged.
            InputText(
                value = state.description.orEmpty(),
                label = stringResource(ResourceIds.descriptionLabel),
                placeholder = stringResource(ResourceIds.descriptionHint),
                onValueChange = { onDescriptionChanged(it) },
                modifier = Modifier.fillMaxWidth()
            )
        }

        Section({ }) {
            // Hidden items are dropped first, so three attachments with one invisible render as
            // two entries. A tap on any entry calls onRemoveAttachment, whether or not it holds a
            // file.
            val attachments = state.attachments
                .filter { it.visible }
                .map { itemAttachment ->
                    Attachment(
                        title = itemAttachment.label.asStringResource(),
                        isOptional = itemAttachment.isOptional,
                        hasAFileInIt = itemAttachment.file != null,
                        onClick = { onRemoveAttachment(itemAttachment) }
                    )
                }

            attachmentList(
                attachments = attachments,
                modifier = Modifier.padding(vertical = 16.dp)
            )
        }
    })
}
