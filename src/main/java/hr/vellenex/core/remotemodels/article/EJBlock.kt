/*
 * Defines the content blocks an article is made of as a sealed hierarchy: paragraphs, headers,
 * quotes, code, lists, tables, images, raw HTML and a delimiter. Each block can be serialized with
 * kotlinx.serialization and also written to an Android Parcel by hand. For parceling, each block's
 * writeToParcel writes its fields in a fixed order, and its nested Creator reads them back in
 * exactly that order. A Parcel stores no field names, so the two sides must change together. Every
 * Creator is published as a static CREATOR field through @JvmField, and the nested ImageFile is
 * written inline inside the image block.
 */
package hr.vellenex.core.remotemodels.article

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class EJBlock(): Parcelable {

    @Serializable
    data class EJImageBlock(
            val file: ImageFile,
            val caption: String?
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJImageBlock> = EJImageBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The image data goes first and inline, with no type marker, so createFromParcel must
            // read it with ImageFile.CREATOR before reading the caption.
            file.writeToParcel(out, flags)
            // The caption may be null; writeString accepts null and readString returns null for
            // it, so no presence flag is needed here.
            out.writeString(caption)
        }

        class EJImageBlockCreator : Parcelable.Creator<EJImageBlock> {
            override fun createFromParcel(parcel: Parcel): EJImageBlock {
                // Kotlin evaluates arguments left to right, so the file is read before the
                // caption, matching the write order.
                return EJImageBlock(ImageFile.CREATOR.createFromParcel(parcel), parcel.readString())
            }

            override fun newArray(size: Int): Array<EJImageBlock?> {
                return arrayOfNulls(size)
            }

        }

        @Serializable
        data class ImageFile(
                val url: String,
                val width: Int? = null,
                val height: Int? = null
        ): Parcelable {

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<ImageFile> = ImageFileCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Each nullable dimension is written as a flag, 0 for absent or 1 for present, and the
             * value follows only when the flag is 1. For example, url "a.png" with width 640 and
             * no height becomes "a.png", 1, 640, 0.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(url)
                if (width == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(width)
                }

                if (height == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(height)
                }
            }

            class ImageFileCreator : Parcelable.Creator<ImageFile> {
                override fun createFromParcel(parcel: Parcel): ImageFile {
                    // Each dimension reads its flag first and reads the value only when the flag
                    // is non-zero, mirroring the variable-length layout of writeToParcel.
                    return ImageFile(
                            parcel.readString()!!,
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt())
                }

                override fun newArray(size: Int): Array<ImageFile?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    @Serializable
    data class EJCodeBlock(
            val code: String
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJCodeBlock> = EJCodeBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
        }

        class EJCodeBlockCreator : Parcelable.Creator<EJCodeBlock> {
            override fun createFromParcel(parcel: Parcel): EJCodeBlock {
                // The non-null assertion makes a null string in the parcel throw a
                // NullPointerException rather than produce a code block with no code.
                return EJCodeBlock(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<EJCodeBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class EJParagraphBlock(
            val text: String
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJParagraphBlock> = EJParagraphBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
        }

        class EJParagraphBlockCreator : Parcelable.Creator<EJParagraphBlock> {
            override fun createFromParcel(parcel: Parcel): EJParagraphBlock {
                // As with the code block, a missing text fails with a NullPointerException.
                return EJParagraphBlock(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<EJParagraphBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class EJQuoteBlock(
            val text: String,
            val caption: String? = null
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJQuoteBlock> = EJQuoteBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            // Only the caption may be null here; the text is always non-null.
            out.writeString(caption)
        }

        class EJQuoteBlockCreator : Parcelable.Creator<EJQuoteBlock> {
            override fun createFromParcel(parcel: Parcel): EJQuoteBlock {
                // The text is asserted non-null, while the caption keeps whatever readString
                // returns, null included.
                return EJQuoteBlock(parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<EJQuoteBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class EJHeaderBlock(
            val text: String,
            val level: Int
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJHeaderBlock> = EJHeaderBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            // The level is stored as a plain Int after the text, and no range is checked on either
            // write or read.
            out.writeInt(level)
        }

        class EJHeaderBlockCreator : Parcelable.Creator<EJHeaderBlock> {
            override fun createFromParcel(parcel: Parcel): EJHeaderBlock {
                return EJHeaderBlock(parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<EJHeaderBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    object EJDelimiterBlock: EJBlock() {

        /**
         * Because the delimiter is an object rather than a data class, CREATOR is a field of the
         * object itself and not of a companion.
         */
        @JvmField val CREATOR: Parcelable.Creator<EJDelimiterBlock> = EJDelimiterBlockCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The delimiter has no fields, so this constant is the only thing in its parcel data;
            // the Creator must consume it.
            out.writeInt(1)
        }

        class EJDelimiterBlockCreator : Parcelable.Creator<EJDelimiterBlock> {
            override fun createFromParcel(parcel: Parcel): EJDelimiterBlock {
                // The value is read and thrown away only to move past the int that writeToParcel
                // wrote.
                parcel.readInt()
                // Reading always yields the one shared instance, so identity comparison with
                // EJDelimiterBlock holds after a round trip.
                return EJDelimiterBlock
            }

            override fun newArray(size: Int): Array<EJDelimiterBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class EJRawHtmlBlock(
            val html: String
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJRawHtmlBlock> = EJRawHtmlBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(html)
        }

        class EJRawHtmlBlockCreator : Parcelable.Creator<EJRawHtmlBlock> {
            override fun createFromParcel(parcel: Parcel): EJRawHtmlBlock {
                return EJRawHtmlBlock(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<EJRawHtmlBlock?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class EJListBlock(
            val items: List<String>
    ): EJBlock() {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EJListBlock> = EJListBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeStringList writes the element count and then each string, and
            // createStringArrayList reads that same layout back.
            out.writeStringList(items)
        }

        class EJListBlockCreator : Parcelable.Creator<EJListBlock> {
            override fun createFromParcel(parcel: Parcel): EJListBlock {
                // The result is a new ArrayList; a null from the parcel throws because of the
                // non-null assertion.
                return EJListBlock(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<EJListBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Serializable
    data class EJTableBlock(
            val content: List<List<String>>
    ): EJBlock() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EJTableBlock> = EJTableBlockCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The row count is written first, and then each row follows as its own string list.
            // Each row carries its own length, so rows may differ in size. For example,
            // [["a","b"],["c"]] is written as 2, then a list of two strings, then a list of one.
            out.writeInt(content.size)
            content.forEach { out.writeStringList(it) }
        }

        class EJTableBlockCreator : Parcelable.Creator<EJTableBlock> {
            override fun createFromParcel(parcel: Parcel): EJTableBlock {
                // The row count written first tells how many string lists to read next.
                val size = parcel.readInt()
                // The list is created with the row count as its capacity, so adding the rows does
                // not make it grow.
                val list = ArrayList<List<String>>(size)
                for (i in 0 until size) {
                    // Each row is read in the order it was written; a null row throws because of
                    // the non-null assertion.
                    list.add(parcel.createStringArrayList()!!)
                }
                return EJTableBlock(list)
            }

            override fun newArray(size: Int): Array<EJTableBlock?> {
                return arrayOfNulls(size)
            }

        }
    }

}
