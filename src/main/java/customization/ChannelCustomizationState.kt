package customization

import androidx.compose.ui.graphics.Color
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.presentation.channeloption.edit.CustomizationMode

/**
 * What the channel customisation screen shows: the channel's name and avatar (an uploaded image, or an emoji on a
 * background colour), its privacy and restriction, and which of them the user may change.
 */
data class ChannelCustomizationState(
    val mode: CustomizationMode,
    val name: String = mode.channelName.orEmpty(),
    val avatarUrl: String? = null,
    val avatarEmoji: Emoji? = null,
    val channelBackgroundColor: Color? = null,
    val isPrivate: Boolean = false,
    val isRestricted: Boolean = false,
    val isPrivateEditEnabled: Boolean = false,
    val isRestrictedEditEnabled: Boolean = false,
    val isDoneButtonEnabled: Boolean = name.isNotBlank(),
    val isLoading: Boolean = false,
    val areFieldsEnabled: Boolean = true,
    /** The members chosen for a new channel, handed to the member picker. */
    val selectedUsersIds: List<String> = mode.preselectedUserIds,
)
