/*
 * Holds the form state for a support request about one operation: merchant address, description,
 * attachment slots and sending flags. A collector started in init derives canSendRequest from the
 * other fields after every state write. Attachment edits rebuild a map keyed by attachment id and
 * write its values back as the list. sendRequest submits the current state through the refund
 * service, then emits a one-shot event on success or shows a network error on failure.
 */
package hr.vellenex.wallet.request.support

import androidx.lifecycle.viewModelScope
import app.profile.BaseViewModel
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet3.BenefitRefundService
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.wallet.request.AttachmentEvent
import hr.vellenex.wallet.request.ItemAttachment
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import requestresult.ItemAttachmentId
import requestresult.ItemAttachmentProvider

class RequestSupportViewModel(private val operation: Operation, private val userRequestRepository: BenefitRefundService) : BaseViewModel() {

    /**
     * There is no replay and a buffer of one that drops the oldest entry, so tryEmit does not
     * fail, but an event nobody has collected yet is replaced by the next one.
     */
    val events = MutableSharedFlow<AttachmentEvent>(replay = 0, 1, BufferOverflow.DROP_OLDEST)

    val state = MutableStateFlow(
        RequestSupportState(
            merchantAddress = operation.name?.let { Address(name = it) },
            description = null,
            attachments = ItemAttachmentProvider.bugReportAttachments(),
            isSendingRequest = false,
            canSendRequest = false
        )
    )

    init {
        // Recomputes whether the request can be sent on every state change
        state.onEach { currentState ->
            val canSendRequest = currentState.merchantAddress != null && currentState.description != null && currentState.canSubmit
            // This write triggers the collector again; StateFlow ignores a value equal to the
            // current one, so the loop stops once canSendRequest no longer changes.
            applyStateUpdate {
                it.copy(canSendRequest = canSendRequest)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * associateBy keeps list order, and adding an existing key keeps its position, so replacing a
     * slot leaves the list order unchanged; duplicate ids keep the last entry.
     */
    private val attachmentsAsMap get() = state.value.attachments.associateBy { ItemAttachmentId(it.attachmentId) }

    private fun attachmentsMapReplacement(value: Map<ItemAttachmentId, ItemAttachment>) = applyStateUpdate {
        it.copy(attachments = value.values.toList())
    }

    private fun attachmentsMapAppend(attachmentUpdated: ItemAttachment) {
        attachmentsMapReplacement(attachmentsAsMap + (ItemAttachmentId(attachmentUpdated.attachmentId) to attachmentUpdated))
    }

    private fun applyStateUpdate(update: (RequestSupportState) -> RequestSupportState) {
        state.value = update(state.value)
    }

    fun removeAttachment(attachmentId: String) {
        // Unknown ids are ignored; a slot with a file is cleared back to the upload label, while
        // an empty slot asks the UI to open the upload menu.
        val attachmentToRemove = attachmentsAsMap[ItemAttachmentId(attachmentId)] ?: return
        if (attachmentToRemove.file != null) {
            attachmentsMapAppend(attachmentToRemove.copy(file = null, label = StringResources.uploadFileLabel to null))
        } else {
            events.tryEmit(AttachmentEvent.OpenUploadFileMenu(attachmentToRemove))
        }
    }

    fun setDescription(description: String) = applyStateUpdate {
        // Only the first 2000 characters are kept; an empty string still counts as a description.
        it.copy(description = description.take(2000))
    }

    fun attachFile(file: File, itemAttachmentId: String) {
        val itemAttachment = attachmentsAsMap[ItemAttachmentId(itemAttachmentId)] ?: return
        // The label number is one-based, so position 0 shows 1.
        attachmentsMapAppend(itemAttachment.copy(file = file, label = StringResources.attachmentNumberLabel to itemAttachment.position + 1))
        // After any attach, the slot at index 1 of the list, if present, is made visible.
        state.value.attachments.getOrNull(1)?.let { optionalAttachment ->
            attachmentsMapAppend(optionalAttachment.copy(visible = true))
        }
    }

    fun setMerchantAddress(address: Address) = applyStateUpdate {
        it.copy(merchantAddress = address)
    }

    fun sendRequest() {
        viewModelScope.launch {
            val currentState = state.value
            // Without an address or description nothing is sent and the sending flag is untouched.
            val merchantAddress = currentState.merchantAddress ?: return@launch
            val merchantAddressString = merchantAddress.name
            val description = currentState.description ?: return@launch
            val files = attachmentsAsMap.values.mapNotNull { it.file }
            applyStateUpdate { it.copy(isSendingRequest = true) }
            val result = userRequestRepository.submitMerchantClaim(merchantAddressString, description, operation.id, files)
            if (result is Ok) {
                events.tryEmit(AttachmentEvent.CancelEvent)
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
            // Reset after both outcomes.
            applyStateUpdate { it.copy(isSendingRequest = false) }
        }
    }

    data class RequestSupportState(
        val merchantAddress: Address?,
        val description: String?,
        val attachments: List<ItemAttachment>,
        val isSendingRequest: Boolean,
        val canSendRequest: Boolean
    ) {
        /**
         * Evaluated once per state instance; true when every slot is optional or holds a file, and
         * true for an empty list.
         */
        val canSubmit: Boolean = attachments.all { it.isOptional || it.file != null }
    }

    companion object
}
