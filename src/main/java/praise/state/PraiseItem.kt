/*
 * Closed set of praise entries: either a mate's profile or a celebration target.
 */
package praise.state

import app.navigation.CelebrationTarget
import app.navigation.MateProfileArgs

sealed interface PraiseItem {
    class UserProfileItem(val userProfile: MateProfileArgs) : PraiseItem

    class CelebrationItem(val celebration: CelebrationTarget) : PraiseItem
}
