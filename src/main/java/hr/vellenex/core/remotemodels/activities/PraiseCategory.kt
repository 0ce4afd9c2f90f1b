/*
 * Lists the kinds of praise, each tied to a title string resource, a color resource and an emoji.
 * WELCOME and OTHER reuse the colors of CONGRATS and CELEBRATION. Each constant is parceled as its
 * name alone, and PraiseCategoryCreator turns that name back into the constant.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import colors.R as ColorR
import strings.R

@Keep
enum class PraiseCategory(@StringRes override val title: Int, @ColorRes val color: Int, override val emoji: String) : ActivityCategory {
	CONGRATS(R.string.pce_congratulations, ColorR.color.praise_congrats, "👏"),
	EGO_BOOST(R.string.pce_ego_boost, ColorR.color.praise_ego_boost, "🤗"),
	THANKS(R.string.pce_thanks, ColorR.color.praise_thanks, "🙏"),
	CELEBRATION(R.string.pce_celebration, ColorR.color.praise_celebration, "🎉"),
	PRO_CELEBRATION(R.string.pce_new_position, ColorR.color.praise_pro_celebration, "🚀"),
	BIRTHDAY(R.string.pce_birthday, ColorR.color.praise_birthday, "🎂"),
	PRO_ANNIVERSARY(R.string.pce_anniversary, ColorR.color.praise_pro_anniversary, "🍾"),
	WELCOME(R.string.pce_welcome, ColorR.color.praise_congrats, "👋"),
	OTHER(R.string.pce_other, ColorR.color.praise_celebration, "🥳");
	
	override fun describeContents(): Int = 0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Only the constant name is stored, so renaming a constant changes what readers must
		// expect.
		parcel.writeString(name)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PraiseCategory> = PraiseCategoryCreator()
	}
	
	class PraiseCategoryCreator : Parcelable.Creator<PraiseCategory> {
		/**
		 * A null string fails at !!, and a name with no matching constant makes valueOf throw
		 * IllegalArgumentException.
		 */
		override fun createFromParcel(parcel: Parcel) = PraiseCategory.valueOf(parcel.readString()!!)
		override fun newArray(size: Int) = arrayOfNulls<PraiseCategory>(size)
	}
}
