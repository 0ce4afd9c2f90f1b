package hr.vellenex.feature.messaging.presentation.channeloption.menu

import androidx.annotation.StringRes
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUsersUIModel

/** A channel's options screen: its rows, or nothing once the channel is gone or hidden (the screen then closes). */
internal sealed class OptionsUIModel {
    data class Content(val items: List<Item>) : OptionsUIModel()

    data object Empty : OptionsUIModel()

    sealed class Item {
        data class Header(val channelName: String, @StringRes val channelType: Int, val memberCount: String) : Item()
        data class Option(val action: OptionsViewModel.OptionAction) : Item()
        data class SectionTitle(@StringRes val title: Int) : Item()
        data class User(val user: SelectUsersUIModel.SelectableUser) : Item()
        data object SeeAll : Item()
    }
}
