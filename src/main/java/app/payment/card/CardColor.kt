/*
 * Maps each card colour to its card drawable resource and, through getDisplayName, to a localized
 * name read from string resources using the caller's Resources.
 */
package app.payment.card

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import designsystem.drawables.AppDrawables
import app.resources2.StringResources as CardStrings

enum class CardColor(
    @param:DrawableRes val cardDrawableRes: Int
) {
    BLACK(AppDrawables.cardBlack),
    PINK(AppDrawables.cardPink),
    GREY(AppDrawables.cardGrey),
    BLUE(AppDrawables.cardBlue),
    GOLD(AppDrawables.cardGold);

    fun getDisplayName(resources: Resources): String {
        // The when is an exhaustive expression over the enum, so adding a constant stops
        // compilation until its string is mapped here.
        @StringRes val stringRes = when (this) {
            BLACK -> CardStrings.black
            PINK -> CardStrings.pink
            GREY -> CardStrings.grey
            BLUE -> CardStrings.blue
            GOLD -> CardStrings.gold
        }
        return resources.getString(stringRes)
    }
}
