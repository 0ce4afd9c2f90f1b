package hr.vellenex.widget.helper.interfaces

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object NullUserInfo : DisplayableUser {
    override val title: String? = null

    override val badge: String? = null

    override val iconUrl: String? = null
}
