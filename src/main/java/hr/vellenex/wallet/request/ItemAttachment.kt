/*
 * Describes one requested attachment with its id, an optional chosen file, its type, position,
 * label pair and optional and visible flags, and is Parcelable so it can travel in Android
 * bundles.
 */
package hr.vellenex.wallet.request

import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize
import requestresult.AttachmentType
import requestresult.ItemAttachmentId

@Parcelize
data class ItemAttachment(
    val id: ItemAttachmentId,
    val file: File?,
    val type: AttachmentType,
    val position: Int,
    val label: Pair<Int, Int?>,
    val isOptional: Boolean,
    val visible: Boolean,
) : Parcelable {
    /**
     * Exposes the raw string held inside id.
     */
    val attachmentId: String get() = id.id
}
