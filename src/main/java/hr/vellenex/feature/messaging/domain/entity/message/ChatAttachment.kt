/*
 * Models the attachments a chat message can carry as a closed hierarchy that can be passed through
 * a Parcel. Every subtype holds an id, url, byte size and optional thumbnail. The `type` tag is
 * computed from the concrete class rather than stored, so it always matches the subclass. Media
 * groups image, video and GIF so callers can handle them together.
 */
package hr.vellenex.feature.messaging.domain.entity.message

import android.os.Parcelable
import attachment.AttachmentType
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a `when` over the subtypes can be exhaustive without an else branch.
 */
sealed class ChatAttachment : Parcelable {
    abstract val id: String
    abstract val type: AttachmentType
    abstract val url: String
    abstract val fileSizeInBytes: Int
    abstract val thumbnail: String?

    sealed class Media : ChatAttachment() {
        @Parcelize
        data class Image(
            override val id: String,
            override val url: String,
            override val fileSizeInBytes: Int,
            override val thumbnail: String?,
        ) : Media() {
            /**
             * This is a getter with no backing field, so Parcelize does not write it; it comes
             * back from the restored class.
             */
            override val type: AttachmentType
                get() = AttachmentType.IMAGE
        }

        @Parcelize
        data class Video(
            override val id: String,
            override val url: String,
            override val fileSizeInBytes: Int,
            override val thumbnail: String?,
        ) : Media() {
            override val type: AttachmentType
                get() = AttachmentType.VIDEO
        }

        // Unlike Image and Video, size defaults to 0 and thumbnail to null, so callers may omit
        // both.
        @Parcelize
        data class Gif(
            override val id: String,
            override val url: String,
            override val fileSizeInBytes: Int = 0,
            override val thumbnail: String? = null,
        ) : Media() {
            override val type: AttachmentType
                get() = AttachmentType.GIF
        }
    }

    @Parcelize
    data class File(
        override val id: String,
        override val url: String,
        override val fileSizeInBytes: Int,
        override val thumbnail: String?,
    ) : ChatAttachment() {
        override val type: AttachmentType
            get() = AttachmentType.FILE
    }

    /**
     * This is the only subtype with title, description and favicon fields, all optional.
     */
    @Parcelize
    data class LinkPreview(
        override val id: String,
        override val url: String,
        override val fileSizeInBytes: Int = 0,
        override val thumbnail: String? = null,
        val title: String? = null,
        val description: String? = null,
        val favIconUrl: String? = null,
    ) : ChatAttachment() {
        override val type: AttachmentType
            get() = AttachmentType.LINK_PREVIEW
    }
}
