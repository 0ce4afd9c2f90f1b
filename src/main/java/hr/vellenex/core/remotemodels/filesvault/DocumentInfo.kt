/*
 * Describes one stored document that can be decoded from JSON and also passed between Android
 * components as a Parcelable; @Keep stops code shrinking from stripping or renaming it.
 */
package hr.vellenex.core.remotemodels.filesvault

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class DocumentInfo(
    val id: String,
    val type: String,
    val name: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(name)
    }

    class DocumentInfoCreator : Parcelable.Creator<DocumentInfo> {
        override fun createFromParcel(parcel: Parcel): DocumentInfo {
            // The constructor takes non-null strings, so a parcel written by writeToParcel never
            // holds null here.
            return DocumentInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<DocumentInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentInfo> = DocumentInfoCreator()
    }
}
