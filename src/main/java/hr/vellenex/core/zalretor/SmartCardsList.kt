/*
 * Parcelable navigation target for the smart card list, optionally focused on one cardId and
 * carrying an action to perform. It implements NavDestination directly instead of extending the
 * sealed NavigationDestination.
 */
package hr.vellenex.core.zalretor

import android.os.Parcel
import android.os.Parcelable
import navigation.NavDestination

class SmartCardsList(
    val cardId: String? = null,
    val action: CardAction = CardAction.NO_ACTION,
) : NavDestination, Parcelable {

    enum class CardAction(val actionName: String) {
        TOPUP_CONFIGURATION("attached-card"),
        ORDER_CARD("order-card"),
        CARD_ORDERING_FOLLOW_DELIVERING(""),
        NO_ACTION("");
    
        companion object {
            
            /** Case-insensitive lookup by action name; falls back to [NO_ACTION]. */
            fun findByActionName(actionName: String?): CardAction {
                // A null argument never matches, so it gives NO_ACTION. "ORDER-CARD" matches
                // ORDER_CARD. Where entries share an actionName, the first in declaration order
                // wins.
                return entries.find { it.actionName.equals(actionName, ignoreCase = true) } ?: NO_ACTION
            }
        }
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SmartCardsList) return false

    if (cardId != other.cardId) return false
    if (action != other.action) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cardId?.hashCode() ?: 0
    result = 31 * result + action.hashCode()
    return result
  }

  override fun toString(): String {
    return "SmartCardsList(cardId=$cardId, action=$action)"
  }

  override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        // Writes the enum constant name, not actionName, so valueOf on read restores each entry
        // exactly, even entries that share an actionName.
        parcel.writeString(action.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartCardsList> = SmartCardsCreator()
    }

    class SmartCardsCreator : Parcelable.Creator<SmartCardsList> {
        /**
         * Reads in the same order as writeToParcel. cardId may come back null, but a null action
         * string throws at !!.
         */
        override fun createFromParcel(parcel: Parcel) = SmartCardsList(parcel.readString(), CardAction.valueOf(parcel.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<SmartCardsList?>(size)
    }
}
