package hr.vellenex.feature.messaging.presentation.messaging

import androidx.lifecycle.viewModelScope
import composer.ComposerState
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable
import items.DisplayItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mentions.Mention
import repositories.ChannelMessageStore
import repositories.ChatRepository
import resources.R
import result.Data
import result.Success

class MessagingViewModelImpl(
    private val celebrationIdentifier: CelebrationIdentifier?,
    private val messageRepository: ChannelMessageStore,
    private val chatRepository: ChatRepository,
) : MessagingViewModel() {

    private var channelId: String? = null
    private var channelIdentifier: ChannelIdentifier? = null

    private fun autocompleteMention(query: String): Job {
        return viewModelScope.launch {
            val channelId = awaitChannelIdentifier()?.id
            val fullChannel = channelId?.let { messageRepository.getChannel(it) }

            // The loaded channel's celebration uid wins over the one passed to the constructor.
            val channelUid = fullChannel?.celebrationUid
                ?: celebrationIdentifier?.uid

            val guestUsers = if (channelUid == null) {
                emptyList()
            } else {
                val response = integrationRepository.getGuests(channelUid) as? Data
                attachmentStore
                    .toAliases(response?.value)
                    .orEmpty()
            }

            // The HERE and CHANNEL notifications are offered only when the channel could be
            // loaded.
            val notificationTypes = if (fullChannel != null) {
                listOf(Mention.Notification.Type.HERE, Mention.Notification.Type.CHANNEL)
            } else {
                emptyList()
            }
            val systemUsers = attachmentStore.toNotifications(notificationTypes)

            // A blank query lists the channel's members; otherwise users are searched by the query.
            val mentionables: List<AlmetixMentionable> =
                if (query.isBlank() && channelId != null) {
                    val channelMembers = messageRepository.getChannelMembers(channelId)
                    val messageAuthors = attachmentStore.toUserMentions(channelMembers)
                    // System notifications stay first; distinct only drops duplicates between
                    // members and guests.
                    systemUsers + (messageAuthors + guestUsers).distinct()
                } else if (channelUid != null) {
                    val nickMatches = chatRepository.searchUsers(channelUid, query)

                    when (nickMatches) {
                        is Data -> {

                            val matchingUsers = attachmentStore.toUserMentions(nickMatches.value)

                            // During a search, system and guest entries are kept only on a
                            // case-insensitive exact name match.
                            val globalUserIds = systemUsers.filter { it.name.equals(query, ignoreCase = true) }
                            val guestIds = guestUsers.filter { it.name.equals(query, ignoreCase = true) }

                            globalUserIds + (guestIds + matchingUsers).distinct()
                        }
                        else -> {
                            // A failed search clears the suggestions rather than keeping the
                            // previous ones.
                            emptyList()
                        }
                    }
                } else {
                    // With no channel uid to search in, the current suggestions and states stay
                    // unchanged.
                    return@launch
                }

            uiState.update {
                it.copy(
                    mentionSuggestions = mentionables,
                    states = listOf(ChatUserState.Status2.MentionsUpdated),
                )
            }
        }
    }

    private suspend fun awaitChannelIdentifier(): ChannelIdentifier? {
        // A cached identifier skips the repository lookup; a null result is not cached, so the
        // next call looks it up again.
        channelIdentifier?.let { return it }

        return channelId
            ?.let { messageRepository.getChannel(it) }
            ?.identifier
            ?.also { channelIdentifier = it }
    }

    /**
     * Clears the processing flag on messages only; other items pass through as they are, and the
     * composer returns to its default state.
     */
    private fun resetItemStates() {
        uiState.update {
            it.copy(
                displayItems = it.displayItems.map { item ->
                    if (item is DisplayItem.Message) {
                        item.copy(
                            messageStatus = item.messageStatus.copy(
                                isProcessing = false
                            )
                        )
                    } else {
                        item
                    }
                },
                message = defaultMessageState,
                states = listOf(
                    ChatUserState.Status2.ComposerReset,
                    ChatUserState.Status2.SelectionCleared,
                    ChatUserState.Status2.ItemsReset
                )
            )
        }
    }

    private fun deleteMessage(messageId: String): Job {
        return viewModelScope.launch {
            val response = integrationRepository.deleteMessage(messageId)
            when (response) {
                is Data -> {
                    // The local copy is removed only when the remote deletion returns Data.
                    messageRepository.deleteMessage(messageId)
                }
                else -> {}
            }

            if (response is Success) {
                effects.emit(MessagingEffect.ShowError(resources.getString(R.string.message_deletion_error)))
            }
        }
    }

    private fun deleteReaction(messageUid: String, emoji: Emoji): Job {
        return viewModelScope.launch {
            // Nothing is removed unless both the channel and the current user resolve.
            val channelIdentifier = awaitChannelIdentifier() ?: return@launch
            val currentUser = chatRepository.getCurrentUser() as? Data ?: return@launch

            // The local store is updated before the remote call, so the change shows even if that
            // call fails.
            messageRepository.deleteReaction(messageUid, emoji, currentUser.value)
            chatRepository.deleteReaction(channelIdentifier, messageUid, emoji)
        }
    }

    companion object {
        val defaultMessageState: ComposerState = ComposerState()
    }

}
