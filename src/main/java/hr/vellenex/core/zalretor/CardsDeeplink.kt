/*
 * Navigation destination for the cards area, carrying an optional card id and an action. It is
 * parcelled as two strings. Actions are stored by constant name rather than actionName because
 * actionName is not unique. fromActionName turns an external action string into a constant.
 */
package hr.vellenex.core.zalretor

import android.os.Parcel
import android.os.Parcelable
import app.navigation.NavDestination as Deeplink

class CardsDeeplink(
        val cardId: String? = null,
        val action: CardAction = CardAction.NO_ACTION,
) : Deeplink, Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardsDeeplink) return false

        if (cardId != other.cardId) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Consistent with equals; a null cardId contributes 0, so only the action sets the hash then.
     */
    override fun hashCode(): Int {
        var result = cardId?.hashCode() ?: 0
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardsDeeplink(cardId=$cardId, action=$action)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        dest.writeString(action.name)
    }

    companion object CREATOR : Parcelable.Creator<CardsDeeplink> {
        /**
         * cardId may come back null because writeString accepts null, while action is always
         * written, so the non-null assertion holds for parcels made by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CardsDeeplink {
            return CardsDeeplink(
                    parcel.readString(),
                    CardAction.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CardsDeeplink?> {
            return arrayOfNulls(size)
        }
    }

    enum class CardAction(val actionName: String) {
        TOPUP_CONFIGURATION("attached-card"),
        CARD_ORDERING_CHOICE("order-card"),
        CARD_ORDERING_FOLLOW_DELIVERING(""),
        NO_ACTION(""),;

        companion object {
            /**
             * Case-insensitive, first match in declaration order wins, e.g. "ORDER-CARD" gives
             * CARD_ORDERING_CHOICE; null or unmatched input falls through to NO_ACTION.
             */
            fun fromActionName(actionName: String?): CardAction {
                values().forEach {
                    if (it.actionName.equals(actionName, ignoreCase = true)) return it
                }

                return NO_ACTION
            }
        }
    }
}
