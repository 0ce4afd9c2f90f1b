/*
 * Holds a mate's privacy status, read from the JSON key event_mode and defaulting to UNKNOWN when
 * the key is absent, and passes it between Android components as a Parcelable whose whole layout
 * is the status name string.
 */
package hr.vellenex.core.remotemodels.mate

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MatePrivacy(
  @SerialName("event_mode")
  val matePrivacyStatus: MatePrivacyStatus = MatePrivacyStatus.UNKNOWN
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MatePrivacy> = MatePrivacyCreator()
  }

  /**
   * Two instances are equal exactly when their statuses match, and hashCode mirrors this by
   * hashing only the status.
   */
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is MatePrivacy -> false
      else -> this.matePrivacyStatus == other.matePrivacyStatus
    }
  }

  override fun hashCode(): Int {
    return this.matePrivacyStatus.hashCode()
  }

  override fun toString(): String {
    return "MatePrivacy(matePrivacyStatus=$matePrivacyStatus)"
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // The status writes its own name straight into the parcel
    matePrivacyStatus.writeToParcel(out, flags)
  }

  class MatePrivacyCreator : Parcelable.Creator<MatePrivacy> {
    override fun createFromParcel(parcel: Parcel): MatePrivacy {
      // Reads back the one name string that writeToParcel wrote, so the two must change together
      // or later reads shift.
      return MatePrivacy(MatePrivacyStatus.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<MatePrivacy?> {
      return arrayOfNulls(size)
    }
  }
}
