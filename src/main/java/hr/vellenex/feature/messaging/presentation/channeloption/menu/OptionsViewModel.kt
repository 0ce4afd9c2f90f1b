/*
 * Builds the options menu for a single channel from the details the local store emits, and turns
 * each chosen menu action into a one-shot Effect posted to a LiveData. The data Flow maps every
 * emission into either Empty or Content: a header, the allowed actions in a fixed order, up to
 * five members and an optional see-all row. While mapping, it stores the program id, messenger id
 * and name in lateinit fields, which the UPDATE and DELETE handlers read later. So those handlers
 * need at least one non-hidden emission to have been collected first. Creating the ViewModel also
 * starts a member sync in the background.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import av.ChannelPresenter
import fu.toChatUsers
import h10.Failure
import h10.Success
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject
import hr.vellenex.feature.messaging.presentation.selectuser.UserPresenter
import jq.Event
import jq.sendEvent
import km.NetworkErrorExtractor
import km.orFalse
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import qt.AvatarDefaults
import wj.AppIcons
import app.resources2.StringResources as Strings
import xt.ChannelMessageStore
import xt.ChatRepository
import xt.MessageRepository

@StabilityInferred(parameters = 0)
internal class OptionsViewModel(
    private val channelIdentifier: ChannelIdentifier,
    private val localRepository: ChannelMessageStore,
    private val channelPresenter: ChannelPresenter,
    private val userPresenter: UserPresenter,
    private val backendRepository: MessageRepository,
    private val chatRepository: ChatRepository,
    private val commandCenter: MessagingService.Starter,
    private val networkErrorExtractor: NetworkErrorExtractor,
) : ViewModel(), LifecycleObserver {
    /**
     * Assigned only inside the data mapping; reading any of these three before a non-hidden
     * emission throws UninitializedPropertyAccessException.
     */
    private lateinit var companyId: String
    private lateinit var channelMessengerId: String
    private lateinit var channelName: String
    /**
     * Built lazily, so every reader gets the same Flow. Each collector still runs the mapping on
     * every store emission. A missing or hidden channel maps to Empty.
     */
    val data: Flow<OptionsUIModel> by lazy {
        localRepository.observeChannelDetails(channelIdentifier.id)
            .map { channelDetails ->
                if (channelDetails != null && !channelDetails.metadata.status.isHidden) {
                    // Logic for the options section
                    val currentUser = chatRepository.getCurrentUser().let { if (it is Success) it.value else null }
                    companyId = channelDetails.metadata.programId
                    // A null messenger id or name is cached as an empty string, but
                    // hasTitleAndName below checks the raw metadata for null.
                    channelMessengerId = channelDetails.metadata.messengerId ?: ""
                    channelName = channelDetails.metadata.name ?: ""
                    // The object-link action is added first so it leads the menu; channels with no
                    // linked object add nothing here.
                    val options = mutableListOf<OptionAction>().apply {
                        when (channelDetails.metadata.almetixObject?.type) {
                            AlmetixObject.AlmetixObjectType.POT -> add(OptionAction.OPEN_POT)
                            AlmetixObject.AlmetixObjectType.GATHERING -> add(OptionAction.OPEN_ACTIVITY)
                            AlmetixObject.AlmetixObjectType.USER_SURVEY_QUESTION -> add(OptionAction.OPEN_PULSE)
                            null -> Unit
                        }
                    }
                    val canInvite = !channelDetails.metadata.isInvitationLocked
                    val hasTitleAndName =
                        channelDetails.metadata.messengerId != null && channelDetails.metadata.name != null
                    val channelType = channelDetails.metadata.channelIdentifier.type
                    val isNotMessaging = channelType != ChannelType.Messaging
                    // Update rights come from owning the channel or being an admin.
                    val userAuthorizedToUpdate = currentUser?.almetixId == channelDetails.metadata.ownerId || currentUser?.isAdmin.orFalse()
                    val isClosed = channelDetails.metadata.status.isClosed

                    // Update needs a messenger id and a name, a non-Messaging type, and update
                    // rights.
                    val showUpdate = hasTitleAndName && isNotMessaging && userAuthorizedToUpdate
                    // Leave depends only on type and closed state, not on ownership.
                    val showLeave = channelType != ChannelType.Messaging && !isClosed

                    // The order of these adds sets the menu order: link, invite, update, leave,
                    // delete.
                    when {
                        canInvite -> options.add(OptionAction.INVITE)
                    }
                    when {
                        showUpdate -> options.add(OptionAction.UPDATE)
                    }
                    when {
                        showLeave -> options.add(OptionAction.LEAVE)
                    }
                    when {
                        // Delete is shown only when update is shown and the channel is still open.
                        showUpdate && isClosed.not() -> options.add(OptionAction.DELETE)
                    }

                    val mappedMembersUseCase = channelDetails.members.toChatUsers()
                    // Takes the first five members by full name. takeIf drops a list of one, so a
                    // single-member channel shows no members section, while three members give
                    // three rows.
                    val sortedMembers = mappedMembersUseCase
                        .sortedBy { it.fullName }
                        .take(5)
                        .map {
                            userPresenter.toSelectableUser(it)
                        }.takeIf { it.size > 1 } ?: emptyList()

                    // Any type other than Messaging or Private is labeled as public.
                    val channelTypeString = when (channelType) {
                        ChannelType.Messaging -> Strings.messagingChannel
                        ChannelType.Private -> Strings.privateChannel
                        else -> Strings.publicChannel
                    }

                    buildList<OptionsUIModel.Item> {
                        this.add(
                            OptionsUIModel.Item.Header(
                                channelName = channelPresenter.getChannelName(
                                    channelDetails.metadata,
                                    channelDetails.members
                                ),
                                channelType = channelTypeString,
                                memberCount = channelPresenter.getMemberCountText(mappedMembersUseCase.size)
                            )
                        )
                        options.forEach { action ->
                            add(
                                OptionsUIModel.Item.Option(action)
                            )
                        }
                        if (sortedMembers.isNotEmpty()) {
                            add(OptionsUIModel.Item.SectionTitle(Strings.members))
                            sortedMembers.forEach { member ->
                                add(OptionsUIModel.Item.User(member))
                            }
                            // See-all appears only beyond five members; seven members give five
                            // user rows plus SeeAll.
                            if (mappedMembersUseCase.size > 5) {
                                add(OptionsUIModel.Item.SeeAll)
                            }
                        }
                    }.let { items ->
                        OptionsUIModel.Content(items)
                    }
                } else {
                    OptionsUIModel.Empty
                }
            }
    }

    init {
        // Runs concurrently with collection of data and is not awaited here.
        viewModelScope.launch {
            commandCenter.syncChannelMembers(channelIdentifier)
        }
    }

    /**
     * Each action carries an icon, a label and an optional description, which only DELETE sets.
     */
    enum class OptionAction(
        @DrawableRes val drawableResId: Int,
        @StringRes val stringResId: Int,
        @StringRes val description: Int? = null
    ) {
        OPEN_POT(AvatarDefaults.icOpenLink, Strings.openPot),
        OPEN_ACTIVITY(AvatarDefaults.icOpenLink, Strings.openActivity),
        OPEN_PULSE(AvatarDefaults.icOpenLink, Strings.openPulse),
        INVITE(AvatarDefaults.icAddUser, Strings.invite),
        UPDATE(AppIcons.Pencil.getResId(), Strings.customizeChannel),
        LEAVE(AvatarDefaults.icLeave, Strings.leaveChannel),
        DELETE(AppIcons.Trash.getResId(), Strings.deleteChannel, Strings.deleteChannelDescription);

        fun isDelete(): Boolean =
            this == DELETE
    }

    /**
     * Each actionSelected call posts exactly one Effect, unless a metadata lookup fails and the
     * coroutine returns early.
     */
    val events = MutableLiveData<Event<Effect>>()
    fun actionSelected(action: OptionAction) = viewModelScope.launch {
        val effect =
            when (action) {
                OptionAction.OPEN_POT,
                OptionAction.OPEN_ACTIVITY -> {
                    // If the metadata or its linked object is missing, return@launch ends the
                    // coroutine without posting anything.
                    val almetixObject = localRepository.getChannelMetadata(channelIdentifier.id)?.almetixObject
                        ?: return@launch
                    Effect.OpenDeeplink(
                        to = almetixObject.type,
                        objectId = almetixObject.id
                    )
                }
                OptionAction.OPEN_PULSE -> {
                    val almetixObject = localRepository.getChannelMetadata(channelIdentifier.id)?.almetixObject
                        ?: return@launch
                    Effect.OpenDeeplink(
                        to = almetixObject.type,
                        objectId = almetixObject.id.split("_")[0]
                    )
                }
                OptionAction.INVITE -> {
                    val metadata = localRepository.getChannelMetadata(channelIdentifier.id) ?: return@launch
                    Effect.OpenInvites(
                        channelId = metadata.channelIdentifier,
                        programId = metadata.programId,
                    )
                }
                // Reads the values cached by the data mapping rather than fetching metadata again.
                OptionAction.UPDATE -> {
                    Effect.OpenChannelCustomization(
                        programId = companyId,
                        channelId = channelIdentifier,
                        channelMessengerId = channelMessengerId
                    )
                }
                OptionAction.LEAVE -> {
                    // The local copy is deleted only after the backend confirms the leave; a
                    // failure posts the extracted message and keeps the local channel.
                    when (val result = backendRepository.leaveChannel(channelIdentifier.id)) {
                        is Failure -> Effect.ShowError(networkErrorExtractor.extractMessage(result.error))
                        is Success -> {
                            localRepository.deleteChannel(channelIdentifier.id)
                            Effect.Idle
                        }
                    }
                }
                // Deletion is not performed here; only the cached messenger id is passed on to the
                // delete screen.
                OptionAction.DELETE -> {
                    Effect.OpenDeleteChannelFragment(
                        messengerChannelId = channelMessengerId
                    )
                }
            }


        events.sendEvent(effect)
    }

    /**
     * Launched on viewModelScope like actionSelected, so the event posts asynchronously.
     */
    fun seeAllSelected() = viewModelScope.launch {
        events.sendEvent(Effect.SeeAllUsers(channelIdentifier))
    }

    /**
     * One-shot instructions for the screen, delivered wrapped in Event through the events
     * LiveData.
     */
    sealed class Effect {

        @StabilityInferred(parameters = 0)
        data class OpenDeeplink(
            val to: AlmetixObject.AlmetixObjectType,
            val objectId: String,
        ) : Effect()

        @StabilityInferred(parameters = 0)
        data class OpenInvites(
            val channelId: ChannelIdentifier,
            val programId: String,
        ) : Effect()

        @StabilityInferred(parameters = 0)
        data class OpenChannelCustomization(
            val programId: String,
            val channelId: ChannelIdentifier,
            val channelMessengerId: String
        ) : Effect()

        @StabilityInferred(parameters = 0)
        data class OpenDeleteChannelFragment(
            val messengerChannelId: String
        ) : Effect()

        @StabilityInferred(parameters = 0)
        data class ShowError(val error: String) : Effect()

        /**
         * Posted after a successful leave, when there is nothing more to open or show.
         */
        @StabilityInferred(parameters = 0)
        object Idle : Effect()
        data class SeeAllUsers(val channelIdentifier: ChannelIdentifier) : Effect()
    }
}
