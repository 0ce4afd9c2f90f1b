package hr.vellenex.feature.messaging.presentation.channeloption.edit

import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier

/** What the channel customisation screen does once, on its view model's word. */
sealed interface ChannelCustomizationEffect {
    data object NavigateBack : ChannelCustomizationEffect

    data object NavigateBackToProgram : ChannelCustomizationEffect

    data object ShowAvatarPicker : ChannelCustomizationEffect

    data object OpenImagePicker : ChannelCustomizationEffect

    data class ShowError(val message: String) : ChannelCustomizationEffect

    /** The channel is saved, or no longer stored: the screen closes. */
    data object ChannelSavedOrRemoved : ChannelCustomizationEffect

    data class NavigateToInviteMembers(val companyId: String, val preselectedUserIds: List<String>) : ChannelCustomizationEffect

    data class NavigateToChannel(val channelId: ChannelIdentifier) : ChannelCustomizationEffect
}
