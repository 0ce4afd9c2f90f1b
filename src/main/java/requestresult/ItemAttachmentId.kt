package requestresult

/**
 * Gives ids their own type while usually stored as a plain String.
 */
@JvmInline
value class ItemAttachmentId(val id: String)
