/*
 * UI events for attachments: opening the upload menu for one ItemAttachment, or a dismiss, cancel
 * or retry action that carries no data.
 */
package hr.vellenex.wallet.request

sealed class AttachmentEvent {
    data class OpenUploadFileMenu(val item: ItemAttachment) : AttachmentEvent()
    object DismissEvent : AttachmentEvent()
    object CancelEvent : AttachmentEvent()
    object RetryEvent : AttachmentEvent()
}
