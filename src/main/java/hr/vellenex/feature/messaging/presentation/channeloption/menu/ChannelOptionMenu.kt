package hr.vellenex.feature.messaging.presentation.channeloption.menu

import hr.vellenex.feature.messaging.presentation.selectuser.SelectUsersUIModel

/** The rows of a channel's menus. */
sealed class ChannelOptionMenu {
    sealed class ChannelOptionItems : ChannelOptionMenu() {
        /** A member of the channel. */
        data class UserOption(val user: SelectUsersUIModel.SelectableUser) : ChannelOptionItems()
    }
}
