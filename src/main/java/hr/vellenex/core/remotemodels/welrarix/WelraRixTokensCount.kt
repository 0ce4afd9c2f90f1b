/*
 * Wraps a single token count from the remote API, readable from JSON through kotlinx.serialization
 * and passable through an Android Parcel as one int.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixTokensCount(
    val count: Int
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
      parcel: Parcel,
      flags: Int
  ) {
    parcel.writeInt(count)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WelraRixTokensCount> = object : Parcelable.Creator<WelraRixTokensCount> {
      // Reads back the single int that writeToParcel wrote, so the parcel layout is just that one
      // value.
      override fun createFromParcel(parcel: Parcel): WelraRixTokensCount = WelraRixTokensCount(parcel.readInt())

      override fun newArray(size: Int): Array<WelraRixTokensCount?> = arrayOfNulls(size)
    }
  }
}
