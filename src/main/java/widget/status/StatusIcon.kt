/*
 * Models the icon for a status as a closed set of kinds: a drawable resource, a design-system icon
 * with a tint, an image URL, or a user. Because the interface is sealed, a when over StatusIcon
 * can be exhaustive without an else branch. Each kind overrides toString with a short tagged form,
 * so IconWithTint with TintCritical prints as Icon(icon=…, tint=Critical).
 */
package widget.status

import androidx.annotation.DrawableRes
import designsystem.theme.Icon2
import hr.vellenex.widget.helper.interfaces.CommonUserInfo

sealed interface StatusIcon {

    data class DrawableIcon(
        @DrawableRes
        val res: Int
    ): StatusIcon {
        override fun toString(): String = "Drawable(res=$res)"
    }

    /**
     * Leaving out tint gives TintDefault.
     */
    data class IconWithTint(
        val icon: Icon2,
        val tint: IconTint = IconTint.TintDefault
    ): StatusIcon {
        override fun toString(): String = "Icon(icon=$icon, tint=$tint)"

        /**
         * Tints are named roles, not colour values. Each one is a data object, so any two
         * references to a tint compare equal, and toString gives only the role name.
         */
        sealed interface IconTint {
            data object TintDefault: IconTint {
                override fun toString(): String = "Default"
            }
            data object TintCritical: IconTint {
                override fun toString(): String = "Critical"
            }
            data object TintPraise: IconTint {
                override fun toString(): String = "Praise"
            }
            data object TintSuccess: IconTint {
                override fun toString(): String = "Success"
            }
            data object TintPot: IconTint {
                override fun toString(): String = "Pot"
            }
            data object TintPrimary: IconTint {
                override fun toString(): String = "Primary"
            }
        }
    }

    /**
     * toString prints the URL as given, so the full address appears wherever this icon is logged.
     */
    data class UrlIcon(
        val url: String
    ): StatusIcon {
        override fun toString(): String = "Url(url=$url)"
    }

    /**
     * toString embeds whatever the CommonUserInfo's own toString returns.
     */
    data class UserIcon(
        val user: CommonUserInfo
    ): StatusIcon {
        override fun toString(): String = "User(user=$user)"
    }
}
