/*
 * A singleton DisplayableUser whose title, badge and avatarUrl are all null.
 */
package hr.vellenex.widget.helper.interfaces

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object NullUserInfo : DisplayableUser {
    val title: String? = null

    val badge: String? = null

    override val avatarUrl: String? = null
}
