/*
 * Holds the list of WelraRixInfo orders from the remote API, readable from JSON through
 * kotlinx.serialization and passable through an Android Parcel. writeToParcel and CREATOR must
 * stay matched, because both use the same layout.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixInfosResult(
    val orders: List<WelraRixInfo>
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
      parcel: Parcel,
      flags: Int
  ) {
    // The count goes first so createFromParcel knows how many entries follow. An empty list writes
    // only 0, and each entry is then written by its own writeToParcel in list order.
    parcel.writeInt(orders.size)
    orders.forEach { it.writeToParcel(parcel, flags) }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WelraRixInfosResult> = object : Parcelable.Creator<WelraRixInfosResult> {
      override fun createFromParcel(parcel: Parcel): WelraRixInfosResult {
        val size = parcel.readInt()
        val list = ArrayList<WelraRixInfo>(size)
        repeat(size) { list.add(WelraRixInfo.CREATOR.createFromParcel(parcel)) }
        return WelraRixInfosResult(list)
      }

      override fun newArray(size: Int): Array<WelraRixInfosResult?> = arrayOfNulls(size)
    }
  }
}
