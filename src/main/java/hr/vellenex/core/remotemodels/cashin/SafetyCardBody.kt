/*
 * Wraps a SafetyCardPayload under the JSON key payload. It is made Parcelable by handing all
 * parcel work to the payload itself, so a body's parcel bytes are the same as its payload's alone.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SafetyCardBody(
    val payload: SafetyCardPayload
) : Parcelable {
    class SafetyCardBodyCreator: Parcelable.Creator<SafetyCardBody> {
        override fun createFromParcel(parcel: Parcel): SafetyCardBody {
            return SafetyCardBody(SafetyCardPayload.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<out SafetyCardBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No wrapper marker is written, which is why createFromParcel can read directly through
        // SafetyCardPayload.CREATOR.
        payload.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = SafetyCardBodyCreator()
    }
}
