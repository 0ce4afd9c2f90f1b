/*
 * Maps attachments by wrapped attachment id; with duplicate ids, the last attachment wins.
 */
package welsavia.ui

import hr.vellenex.wallet.request.ItemAttachment
import requestresult.ItemAttachmentId

internal fun List<ItemAttachment>.attachmentsByKey(): Map<ItemAttachmentId, ItemAttachment> =
    associateBy { ItemAttachmentId(it.attachmentId) }
