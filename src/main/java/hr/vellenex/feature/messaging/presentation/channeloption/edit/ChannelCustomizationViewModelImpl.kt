/*
 * Holds the editable name, avatar, privacy and restriction of a channel, either for creating a new
 * one or for editing an existing one chosen by the mode. Construction seeds state from the mode,
 * reads the current user's admin flag, then starts observing the stored channel so its saved
 * values fill the form. process turns each UI event into a coroutine that either copies a new
 * value into _state or emits a one-shot effect on events. Backend calls for create and edit are
 * wrapped by setLoading, which disables the fields until the result has been emitted.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import cu.ChatAttachment2
import xt.ChannelMessageStore
import xt.ChatRepository
import xt.MessageRepository
import colors.colorFromHexOrNull
import colors.toHexString
import customization.ChannelCustomizationState
import emoji.EmojiManager
import errors.ThrowableError
import hr.vellenex.feature.messaging.data.repository.UploadRepository
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentData
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import common.Logger
import jq.showError
import resources.R
import upload.UploadState

internal class ChannelCustomizationViewModelImpl(
    application: Application,
    private val mode: CustomizationMode,
    private val chatRepository: ChatRepository,
    private val backendRepository: MessageRepository,
    private val localRepository: ChannelMessageStore,
    private val uploadRepository: UploadRepository,
    private val swilemojiManager: EmojiManager,
    private val logger: Logger,
) : ChannelCustomizationViewModel() {

    /**
     * Starts with only the mode set; every other field keeps the ChannelCustomizationState default
     * until init and the channel observer fill it in.
     */
    private val _state = MutableStateFlow(
        ChannelCustomizationState(
            mode = mode,
        ),
    )
    /**
     * Exposed as the same mutable flow as _state, so collectors and writers outside the class
     * share one instance.
     */
    override val state: MutableStateFlow<ChannelCustomizationState> = _state

    /**
     * Built with no replay and no buffer, so emit suspends until current collectors take the
     * effect, and an effect emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<ChannelCustomizationEffect>()
    override val events: MutableSharedFlow<ChannelCustomizationEffect> = _events

    /**
     * Resolved once here and used whenever a backend error carries no throwable message.
     */
    private val fallbackError = application.getString(R.string.generic_error)

    /**
     * refreshCurrentUser runs synchronously and sets the edit flags first; loadChannel only
     * launches a collector, which fills the form later.
     */
    init {
        refreshCurrentUser()
        loadChannel()
    }

    /**
     * Forwards this owner's create and destroy callbacks to uploadRepository.
     */
    override fun onCreate(owner: LifecycleOwner) {
        uploadRepository.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        uploadRepository.onDestroy(owner)
    }

    override fun process(event: ChannelCustomizationEvent) =
        viewModelScope.launch {
            when (event) {
                ChannelCustomizationEvent.BackIconClicked -> {
                    _events.emit(ChannelCustomizationEffect.NavigateBack)
                }

                ChannelCustomizationEvent.ProgramIconClicked -> {
                    _events.emit(ChannelCustomizationEffect.NavigateBackToProgram)
                }

                ChannelCustomizationEvent.AvatarIconClicked -> {
                    _events.emit(ChannelCustomizationEffect.ShowAvatarPicker)
                }

                ChannelCustomizationEvent.ImagePickerClicked -> {
                    _events.emit(ChannelCustomizationEffect.OpenImagePicker)
                }

                is ChannelCustomizationEvent.NameFieldChanged -> {
                    // Done is enabled only when the name has a non-whitespace character, so "  "
                    // disables it.
                    _state.value =
                        _state.value.copy(
                            name = event.name,
                            isDoneButtonEnabled = event.name.isNotBlank(),
                        )
                }

                is ChannelCustomizationEvent.RestrictionChanged -> {
                    _state.value =
                        _state.value.copy(
                            isRestricted = event.isRestricted,
                        )
                }

                is ChannelCustomizationEvent.PrivacyChanged -> {
                    _state.value =
                        _state.value.copy(
                            isPrivate = event.isPrivate,
                        )
                }

                is ChannelCustomizationEvent.AvatarChanged -> {
                    // Picking an emoji avatar drops any uploaded image URL, so the two avatar
                    // kinds never both end up in state.
                    _state.value =
                        _state.value.copy(
                            avatarUrl = null,
                            channelBackgroundColor = Color(event.colorArgb),
                            avatarEmoji = event.emoji,
                        )
                }

                // In New mode Done saves nothing; creation waits for
                // CreateChannelAndNavigateToChat carrying the chosen member ids.
                ChannelCustomizationEvent.DoneClicked -> {
                    if (mode is CustomizationMode.New) {
                        navigateToInviteMembers()
                    } else {
                        updateChannel()
                    }
                }

                is ChannelCustomizationEvent.CreateChannelAndNavigateToChat -> {
                    createChannel(event.selectedIds)
                }

                is ChannelCustomizationEvent.ImageSelected -> {
                    uploadChannelAvatarFile(event.file)
                }
            }
        }

    /**
     * Wraps the picked file as a single attachment and suspends until the upload result map is
     * ready.
     */
    private suspend fun uploadChannelAvatarFile(file: File) {
        val attachment =
            ChatAttachment2(
                file.path,
                AttachmentData.Local(file),
                null,
                AttachmentType.File(file),
                ChatAttachment2.Metadata(file.name),
            )
        val uploads = uploadRepository.upload(setOf(attachment)).await()
        // With one attachment the first map value is its state; first() throws if the map comes
        // back empty.
        val uploadState =
            uploads.values.first()
        // A success swaps emoji and colour for the URL, the reverse of AvatarChanged; any state
        // other than Success or Failure leaves the form unchanged.
        when (uploadState) {
            is UploadState.Success -> {
                _state.value =
                    _state.value.copy(
                        avatarUrl = uploadState.url,
                        avatarEmoji = null,
                        channelBackgroundColor = null,
                    )
            }

            is UploadState.Failure -> {
                _events.emit(ChannelCustomizationEffect.ShowError(uploadState.message))
            }

            else -> {
                // Do nothing.
            }
        }
    }

    private fun loadChannel() =
        viewModelScope.launch {
            // When the mode has no channel id, nothing is observed and the form keeps its
            // defaults.
            mode.channelId?.id?.let { id ->
                localRepository.observeChannelDetails(id).collect {
                    // Null details mean the channel is no longer stored, which is reported with
                    // the same effect as a successful save.
                    if (it == null) {
                        _events.emit(ChannelCustomizationEffect.ChannelSavedOrRemoved)
                    } else {
                        // The first avatar component is stored as avatarUrl; the emoji string is
                        // looked up to an emoji object.
                        val (emojiId, emojiString, backgroundColorHex) = it.channel.avatar()
                        val emoji = emojiString?.let { swilemojiManager.findEmoji(it) }
                        val name = it.channel.name ?: ""
                        // Every emission overwrites the form with stored values, including edits
                        // the user has typed but not saved.
                        _state.value =
                            _state.value.copy(
                                avatarUrl = emojiId,
                                avatarEmoji = emoji,
                                channelBackgroundColor = colorFromHexOrNull("#$backgroundColorHex"),
                                name = name,
                                isPrivate = it.channel.typeInfo.type == ChannelType.Private,
                                isRestricted = it.channel.permissions.isRestricted,
                                isDoneButtonEnabled = name.isNotBlank(),
                            )
                    }
                }
            }
        }

    /**
     * Only an Ok current user updates the flags; otherwise both keep their defaults.
     */
    private fun refreshCurrentUser() {
        (chatRepository.currentUser as? Ok<ChatUser>)?.value?.let {
            // Privacy and restriction are editable only by an admin creating a new channel;
            // editing an existing channel locks both.
            val canEditPrivacy = it.isAdmin && (mode is CustomizationMode.New)
            _state.value =
                _state.value.copy(
                    isPrivateEditEnabled = canEditPrivacy,
                    isRestrictedEditEnabled = canEditPrivacy,
                )
        }
    }

    /**
     * Without a companyId nothing happens. Loading stays on while emit suspends delivering the
     * navigation.
     */
    private suspend fun navigateToInviteMembers() {
        mode.companyId?.let {
            setLoading(isLoading = true)
            _events.emit(
                ChannelCustomizationEffect.NavigateToInviteMembers(
                    companyId = it, preselectedUserIds = mode.preselectedUserIds,
                ),
            )
            setLoading(isLoading = false)
        }
    }

    private suspend fun updateChannel() {
        // A missing companyId or channel messenger id ends the edit silently, before loading is
        // shown.
        val companyId = mode.companyId ?: return
        val channelId = mode.channelMessengerId ?: return

        setLoading(isLoading = true)
        // Form values are read once here, before the suspending backend call.
        val name = state.value.name
        val avatarUrl = state.value.avatarUrl
        val emoji = state.value.avatarEmoji?.shortCodePoint
        val color = state.value.channelBackgroundColor?.toHexString()

        val editResult =
            backendRepository.editChannel(
                channelId = channelId,
                name = name,
                avatarUrl = avatarUrl,
                emoji = emoji,
                backgroundColor = color,
                companyId = companyId,
            )
        // Ok closes the screen via ChannelSavedOrRemoved; Err shows the throwable's message or the
        // generic text.
        _events.emit(
            when (editResult) {
                is Ok -> ChannelCustomizationEffect.ChannelSavedOrRemoved
                is Err -> ChannelCustomizationEffect.ShowError(
                    (editResult.error as? ThrowableError)?.throwable?.localizedMessage ?: fallbackError,
                )
            },
        )
        // Loading is cleared only after the effect has been handed to collectors.
        setLoading(isLoading = false)
    }

    private suspend fun createChannel(selectedIds: List<String>) {
        val companyId = mode.companyId
        val programId = mode.programId
        // Only the program id is mandatory; a missing company id does not stop creation.
        if (programId == null) {
            logger.error(
                ChannelCustomizationViewModel::class.java.simpleName,
                "A selected program/company is mandatory to customize a channel",
            )
            showError()
            return
        }
        setLoading(isLoading = true)
        val name = state.value.name
        val channelType = if (state.value.isPrivate) ChannelType.Private else ChannelType.Public
        val isRestricted = state.value.isRestricted
        val avatarUrl = state.value.avatarUrl
        val emoji = state.value.avatarEmoji?.shortCodePoint
        val color = state.value.channelBackgroundColor?.toHexString()
        // Without a company id an empty string is sent as jobId.
        val jobId = companyId ?: ""

        val creationResult =
            backendRepository.createChannel(
                name,
                channelType,
                isRestricted,
                avatarUrl,
                emoji,
                color,
                jobId,
                programId,
                selectedIds,
            )
        val effect =
            when (creationResult) {
                is Ok -> {
                    val channel = creationResult.value
                    // The new channel is stored locally before the navigation effect is built from
                    // its identifier.
                    localRepository.saveChannel(channel)
                    ChannelCustomizationEffect.NavigateToChannel(channel.identifier)
                }

                is Err -> {
                    val fallbackMessage =
                        (creationResult.error as? ThrowableError)?.throwable?.localizedMessage ?: fallbackError
                    ChannelCustomizationEffect.ShowError(fallbackMessage)
                }
            }
        _events.emit(effect)
        setLoading(isLoading = false)
    }

    /**
     * Fields are enabled exactly when nothing is loading, so both flags always flip together.
     */
    private fun setLoading(isLoading: Boolean) {
        _state.value =
            _state.value.copy(
                isLoading = isLoading,
                areFieldsEnabled = !isLoading,
            )
    }
}
