package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixInfoResult(
    val order: WelraRixInfo
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the inner order's fields are written, with no wrapper marker. This parcel's layout
        // is therefore identical to WelraRixInfo's.
        order.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixInfoResult> = object : Parcelable.Creator<WelraRixInfoResult> {
            override fun createFromParcel(parcel: Parcel): WelraRixInfoResult {
                return WelraRixInfoResult(WelraRixInfo.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<WelraRixInfoResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
