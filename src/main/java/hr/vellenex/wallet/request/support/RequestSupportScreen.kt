package hr.vellenex.wallet.request.support

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.Attachment
import app.compose.Section
import components.attachmentList
import components.formScreenScaffold
import hr.vellenex.wallet.request.ItemAttachment
import input.controls.FormTextField
import input.controls.InputText
import app.resources2.StringResources.ResourceIds
import utils.asStringResource

/**
 * Everything shown comes from state, and every user action leaves through a callback.
 */
@Composable
private fun RequestSupportScreen(
    state: RequestSupportViewModel.RequestSupportState,
    onMerchantClick: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onAttachmentClick: (ItemAttachment) -> Unit,
    onBack: () -> Unit,
    onSubmit: () -> Unit
) {
    val title = stringResource(ResourceIds.requestSupportTitle)
    val subtitle = stringResource(ResourceIds.requestSupportSubtitle)
    val isSending = state.isSendingRequest
    val canSend = state.canSendRequest
    // The content goes in positionally: the scaffold's last parameter keeps its default.
    formScreenScaffold(title, subtitle, isSending, canSend, { onBack() }, { onSubmit() }, {
        Section({ }) {
            // A null merchant address or name shows an empty field. This field has no text-change
            // callback, so the merchant changes only through onMerchantClick.
            FormTextField(
                text = state.merchantAddress?.name.orEmpty(),
                label = stringResource(ResourceIds.merchantLabel),
                hint = stringResource(ResourceIds.merchantHint),
                onClick = onMerchantClick,
                enabled = true,
                modifier = Modifier.fillMaxWidth()
            )

            // A null description shows as empty text. Edits go out through onDescriptionChange and
            // appear only once state carries them back.
            InputText(
                text = state.description.orEmpty(),
                label = stringResource(ResourceIds.descriptionLabel),
                hint = stringResource(ResourceIds.descriptionHint),
                onTextChange = { onDescriptionChange(it) },
                modifier = Modifier.fillMaxWidth()
            )
        }

        Section({ }) {
            // Only visible attachments are listed, and hidden ones stay in state. An attachment
            // counts as added once its file is non-null. A click passes back the state item rather
            // than the display model.
            val attachments = state.attachments
                .filter { it.isVisible }
                .map { itemAttachment ->
                    Attachment(
                        label = itemAttachment.label.asStringResource(),
                        isOptional = itemAttachment.isOptional,
                        isAdded = itemAttachment.file != null,
                        onClick = { onAttachmentClick(itemAttachment) }
                    )
                }

            attachmentList(
                attachments = attachments,
                modifier = Modifier.padding(vertical = 16.dp)
            )
        }
    })
}
