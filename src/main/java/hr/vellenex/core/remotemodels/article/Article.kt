/*
 * Models an article that kotlinx.serialization decodes from snake_case JSON keys, with defaults
 * filling any missing optional fields. It is also Parcelable by hand, so writeToParcel and
 * createFromParcel must handle the same fields in the same order. Content is written as a presence
 * flag, then a count, then each block. Enums travel as their constant names.
 */
package hr.vellenex.core.remotemodels.article

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.EJBlockListSerializer

@Serializable
data class Article(
    val id: String,
    val type: Type = Type.OTHER,
    val category: String? = null,
    val title: String,
    @Serializable(with = EJBlockListSerializer::class)
    val content: List<EJBlock>? = null,
    @SerialName("banner_url")
    val bannerUrl: String? = null,
    @SerialName("author_id")
    val authorId: String,
    @SerialName("publication_date")
    val publicationDate: @Contextual OffsetDateTime? = null,
    @SerialName("is_pinned")
    val isPinned: Boolean = false,
    val status: Status = Status.PUBLISHED
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article {
            return Article(
                id = parcel.readString()!!,
                type = Type.valueOf(parcel.readString()!!),
                category = parcel.readString(),
                title = parcel.readString()!!,
                content = if (parcel.readInt() != 0) {
                    // The size is read only when the flag is nonzero, matching the writer's
                    // 1-then-size sequence.
                    val listSize = parcel.readInt()
                    val list = ArrayList<EJBlock?>(listSize)

                    repeat(listSize) {
                        // readParcelable may return null, which is why the list holds EJBlock?
                        // until the cast.
                        list.add(parcel.readParcelable(Article::class.java.classLoader))
                    }

                    // The cast is unchecked, so element types are not verified at runtime.
                    @Suppress("UNCHECKED_CAST")
                    list as List<EJBlock>
                } else {
                    null
                },
                bannerUrl = parcel.readString(),
                authorId = parcel.readString()!!,
                publicationDate = parcel.readSerializable() as OffsetDateTime?,
                isPinned = parcel.readInt() != 0,
                status = Status.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeString(category)
        parcel.writeString(title)
        // The flag keeps null distinct from an empty list: an empty list writes 1 then a size of
        // 0.
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content.size)
            content.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(bannerUrl)
        parcel.writeString(authorId)
        parcel.writeSerializable(publicationDate)
        // Parcel has no boolean write here, so it stores 1 or 0, read back as != 0.
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeString(status.name)
    }

    @Serializable
    enum class Type {
        @SerialName("article")
        ARTICLE,
        @SerialName("faq")
        FAQ,
        /**
         * OTHER has no SerialName, so its JSON value is its constant name; it is also the default
         * when "type" is absent.
         */
        OTHER
    }

    @Serializable
    enum class Status {
        @SerialName("published")
        PUBLISHED,
        @SerialName("draft")
        DRAFT
    }
}
