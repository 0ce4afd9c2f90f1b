/*
 * Categories an attachment slot can have, set per slot by ItemAttachmentProvider.
 */
package requestresult

enum class AttachmentType {
    CARD_TICKET,
    RECEIPT_OR_BILL,
    IBAN,
    UNKNOWN
}
