/*
 * Holds a set of nullable on/off flags decoded from JSON and passes them between Android
 * components as a Parcelable. The reader in CREATOR consumes ints in exactly the order and shape
 * that writeToParcel produces, so both must change together when a flag is added, removed or
 * reordered.
 */
package hr.vellenex.core.remotemodels.cgps

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every flag is nullable, so a JSON null stays null rather than false, and the parcel format keeps
 * that three-way state.
 */
@Serializable
data class Cgps(
	@SerialName("wallet")
	val wallet: Boolean?,
	@SerialName("meal_voucher")
	val mealVoucher: Boolean?,
	@SerialName("gift")
	val gift: Boolean?,
	@SerialName("engagement_social")
	val engagementSocial: Boolean?,
	@SerialName("smartcard_topup")
	val smartcardTopup: Boolean?,
	@SerialName("gift_platform")
	val velreNex: Boolean?,
	@SerialName("almetix_card")
	val almetixCard: Boolean?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// Each nullable flag is written as a presence marker followed by its value.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null flag takes a single int, 0, with no value slot after it, while a set flag takes
		// two ints, so wallet = false writes 1 then 0.
		if (wallet == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (wallet) 1 else 0)
		}
		if (mealVoucher == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (mealVoucher) 1 else 0)
		}
		if (gift == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (gift) 1 else 0)
		}
		if (engagementSocial == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (engagementSocial) 1 else 0)
		}
		if (smartcardTopup == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (smartcardTopup) 1 else 0)
		}
		if (velreNex == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (velreNex) 1 else 0)
		}
		if (almetixCard == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (almetixCard) 1 else 0)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Cgps> = object : Parcelable.Creator<Cgps> {
			override fun createFromParcel(parcel: Parcel): Cgps {
				// Arguments are evaluated left to right, so each pair of reads lands on the
				// matching parameter; a marker of 0 skips the value read and keeps later flags
				// aligned, e.g. ints 0,1,1 give wallet = null and mealVoucher = true.
				return Cgps(
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0
				)
			}

			override fun newArray(size: Int): Array<Cgps?> {
				return arrayOfNulls(size)
			}
		}
	}
}
