package hr.vellenex.feature.messaging.presentation.channeloption.edit

import android.os.Parcelable
import androidx.annotation.StringRes
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import kotlinx.parcelize.Parcelize
import app.resources2.StringResources as Strings

/*
* a lot of properties here all have defaults
* and need to be nullable, so each mode only
* passes the ones it has
* */
@Parcelize
sealed class CustomizationMode(
    open val companyId: String? = null,
    open val programId: String? = null,
    open val channelId: ChannelIdentifier? = null,
    open val channelMessengerId: String? = null,
    open val channelName: String? = "",
    @StringRes val screenTitle: Int,
    @StringRes val validationBtnLabel: Int,
    open val preselectedUserIds: List<String> = emptyList(),
) : Parcelable {

    /**
     * Edit requires company, channel and messenger ids as non-null; channelName stays "" and
     * preselectedUserIds stay empty from the base defaults.
     */
    @Parcelize
    data class Edit(
        override val companyId: String,
        override val channelId: ChannelIdentifier,
        override val channelMessengerId: String,
    ) : CustomizationMode(
        companyId = companyId,
        channelId = channelId,
        channelMessengerId = channelMessengerId,
        screenTitle = Strings.editScreenTitle,
        validationBtnLabel = Strings.editValidationLabel,
    )

    /**
     * New needs no channel yet, so channel fields stay null and every argument may be omitted;
     * only programId and preselectedUserIds reach the base constructor.
     */
    @Parcelize
    data class New(
        override val companyId: String? = null,
        override val programId: String? = null,
        override val preselectedUserIds: List<String> = emptyList(),
    ) : CustomizationMode(
        programId = programId,
        preselectedUserIds = preselectedUserIds,
        screenTitle = Strings.newScreenTitle,
        validationBtnLabel = Strings.newValidationLabel,
    ) {
        /**
         * The program picked for the new channel: the channel belongs to it (its company and program ids are one);
         * the mode keeps no name, so [workspaceName] is not kept.
         */
        fun copyDefaults(workspaceId: String, workspaceName: String) = copy(companyId = workspaceId, programId = workspaceId)
    }
}
