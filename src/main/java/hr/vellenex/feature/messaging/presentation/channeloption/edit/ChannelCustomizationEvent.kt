package hr.vellenex.feature.messaging.presentation.channeloption.edit

import hr.vellenex.core.remotemodels.messaging.Emoji
import java.io.File

/** What the user does on the channel customisation screen. */
sealed interface ChannelCustomizationEvent {
    data object BackIconClicked : ChannelCustomizationEvent

    data object ProgramIconClicked : ChannelCustomizationEvent

    data object AvatarIconClicked : ChannelCustomizationEvent

    data object ImagePickerClicked : ChannelCustomizationEvent

    data class NameFieldChanged(val name: String) : ChannelCustomizationEvent

    data class RestrictionChanged(val isRestricted: Boolean) : ChannelCustomizationEvent

    data class PrivacyChanged(val isPrivate: Boolean) : ChannelCustomizationEvent

    /** An emoji on the background colour [colorArgb] chosen as the avatar. */
    data class AvatarChanged(val emoji: Emoji, val colorArgb: Int) : ChannelCustomizationEvent

    data object DoneClicked : ChannelCustomizationEvent

    /** The members of the new channel chosen: it is created with them. */
    data class CreateChannelAndNavigateToChat(val selectedIds: List<String>) : ChannelCustomizationEvent

    /** A picture taken or picked as the avatar. */
    data class ImageSelected(val file: File) : ChannelCustomizationEvent
}
