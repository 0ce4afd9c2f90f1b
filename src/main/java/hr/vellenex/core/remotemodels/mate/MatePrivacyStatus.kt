/*
 * Lists the privacy states and parcels each one as its name string, so a value read back matches
 * only when both sides have the same constant names.
 */
package hr.vellenex.core.remotemodels.mate

import android.os.Parcel
import android.os.Parcelable

enum class MatePrivacyStatus : Parcelable {
  ANONYMOUS, PUBLIC, UNKNOWN;

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MatePrivacyStatus> = MatePrivacyStatusCreator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  class MatePrivacyStatusCreator : Parcelable.Creator<MatePrivacyStatus> {
    override fun createFromParcel(parcel: Parcel): MatePrivacyStatus {
      // Throws if the parcel holds a null string, or a name that matches no constant, such as one
      // renamed after it was written.
      return valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<MatePrivacyStatus?> {
      return arrayOfNulls(size)
    }
  }
}
