/*
 * A parcelable, typed wrapper around an attachment's string key.
 */
package requestresult

@JvmInline
@kotlinx.parcelize.Parcelize
value class ItemAttachmentId(val id: String) : android.os.Parcelable
