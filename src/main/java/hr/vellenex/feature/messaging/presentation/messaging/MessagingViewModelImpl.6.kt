package hr.vellenex.feature.messaging.presentation.messaging

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import bu.ChatChannel
import h10.Loaded
import h10.Success
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import im.Alert
import km.orFalse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ov.ComposerState
import rn.ChannelReference
import wj.Labels
import wv.ChatItem
import app.resources2.StringResources as Strings
import xt.ChannelMessageStore
import xt.ChatRepository
import xt.MessageRepository

class MessagingViewModelImpl(
	private val resources: Resources,
	private var channelId: String?,
	private var messageId: String?,
	private var lastReadMessageId: String,
	private val celebrationIdentifier: CelebrationIdentifier?,
	private val messageRepository: ChannelMessageStore,
	private val chatRepository: ChatRepository,
	private val backendRepository: MessageRepository,
	private val commandCenter: MessagingService.Starter,
	private val companion: LifecycleCallbacks,
) : MessagingViewModel() {

	private suspend fun getSubtitleComponents(
		channel: ChatChannel?,
		channelId: String,
	): Pair<String?, Int?> {
		if (channel == null) {
			return null to null
		}

		return when (channel.channelIdentifier.channelType) {
			ChannelType.Messaging ->
				(chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value.let { currentUser ->
					messageRepository.getMembers(channelId)
						.filter { it.id != currentUser?.id }
						.let { members ->
							val memberName =
								members
									.sortedBy { it.name }
									.joinToString { it.name }

							// The label depends on how many other members the channel has
							val memberCount = if (members.size > 1) Labels.Members else Labels.Member

							memberName to memberCount.resId
						}
				}

			ChannelType.Survey -> channel.name to Labels.Survey.resId

			else -> channel.name to Labels.Channel.resId
		}
	}

	companion object {
		val initialState: ComposerState = getDefaultMessageState()
	}

	private fun handleViewModelState() {
		// This is launched, not awaited, so the loads below may start before the composer state is
		// set.
		initComposeState()

		when (companion.state) {
			is LifecycleCallbacks.State.Conversation -> {
				loadConversation()
			}

			is LifecycleCallbacks.State.ThreadView -> {
				loadThread(lastReadMessageId)
			}

			is LifecycleCallbacks.State.Integration -> {
				loadIntegration()
			}

			else -> {}
		}

		if (companion.shouldSubscribeTyping) {
			subscribeTyping()
		}
	}

	private fun initComposeState(): Job =
		viewModelScope.launch {
			val channel =
				channelId?.let {
					messageRepository.getChannel(it)
				}

			setChannelIdentifier(channel?.channelIdentifier)

			val message =
				messageId?.let {
					messageRepository.getChannelInfo(it)
				}

			val state = companion.state

			val isConversation = state == LifecycleCallbacks.State.Conversation

			val isThreadView =
				listOf(LifecycleCallbacks.State.ThreadView, LifecycleCallbacks.State.Integration).contains(state)

			val composerState =
				channel?.let {
					val isSurvey = it.channelIdentifier.channelType == ChannelType.Survey

					val isPostable = it.settings.isPostable()

					val isAdmin = (chatRepository.getCurrentUser() as? Loaded<ChatUser>)?.value?.isAdmin().orFalse()
					val isSubscribed = message?.summary?.isSubscribed.orFalse()

					// Conversations allow sending in surveys, or in postable non-survey channels
					// for non-admins; thread and integration views allow it only when subscribed
					// to the parent message.
					val canSend =
						(isConversation && isSurvey) ||
							(isConversation && !isSurvey && isPostable && !isAdmin) ||
							(isThreadView && isSubscribed)

					uiState.value.composer.copy(canSend = canSend)
				} ?: uiState.value.composer.copy(canSend = messageId != null)

			val topBarTitleResId =
				when {
					// This check runs before the messageId check, so a survey thread keeps its
					// title even when a messageId is set.
					channel?.channelIdentifier?.channelType == ChannelType.Survey && state == LifecycleCallbacks.State.ThreadView -> Strings.TopBarSurveyResponses
					messageId != null -> Strings.TopBarExternalThread
					else -> Strings.TopBarThreadView
				}

			uiState.update {
				it.copy(
					composer = composerState,
					titleRes = topBarTitleResId,
					statuses =
						listOf(
							ChatUserState.Status.Loading,
							ChatUserState.Status.Empty,
						),
				)
			}
		}

	private fun loadConversation(): Job =
		viewModelScope.launch {
			// When neither a channelId nor a stored identifier exists, nothing is observed.
			val channelId =
				channelId ?: getChannelIdentifier()?.id
					?: return@launch

			messageRepository.observeChannel(channelId)
				.distinctUntilChanged()
				.collect { channel ->
					uiState.update {
						val (title, titleResId) =
							getSubtitleComponents(channel, channel.channelIdentifier.id)

						it.copy(title = title, titleRes = titleResId)
					}
				}
		}

	private fun loadIntegration(): Job =
		viewModelScope.launch {
			val channelId =
				celebrationIdentifier?.id ?: return@launch

			val thread =
				backendRepository.fetchCelebration(channelId)

			when (thread) {
				is Loaded<List<ChannelReference>> -> {
					val selectedThread =
						thread.value
							.sortedBy { it.id != this@MessagingViewModelImpl.channelId }
							.firstOrNull()

					when (selectedThread) {
						null -> {
							// No channel belongs to the celebration yet
							val items =
								mutableListOf<ChatItem>(ChatItem.Loading(false))
									.apply {
										chatStore?.let { add(0, ChatItem.Header(it)) }
									}

							uiState.update {
								it.copy(
									items = items,
									statuses = listOf(ChatUserState.Status.Offline),
								)
							}
						}

						else -> {
							val identifier =
								ChannelIdentifier(selectedThread.id, ChannelType.fromValue(selectedThread.type))
							// The identifier is stored before loadConversation, which falls back
							// to it because channelId may be null here.
							setChannelIdentifier(identifier)
							chatRepository.joinChannel(identifier)
							loadConversation()
						}
					}

					// Typing is subscribed whether or not a channel was found, but not when the
					// fetch returned an alert.
					subscribeTyping()
				}

				is Success<Alert> -> {
					thread.value.let {
						effects.emit(MessagingEffect.ShowError(conversationKey))
					}
				}
			}
		}

	private fun loadThread(threadId: String): Job =
		viewModelScope.launch {
			val message =
				messageId ?: return@launch

			awaitSessionReady()

			// Nothing is emitted until both flows have emitted; the thread state value is ignored
			// and only triggers a rebuild.
			combine(
				messageRepository.getMessage(message),
				messageRepository.observeThreadState(message),
			) { parentMessage, _ ->
				mutableListOf<ChatItem>()
					.apply {
						if (parentMessage != null) {
							add(ChatItem.Message(parentMessage, threadId))
						}

						// Index 0 puts the header above the parent message; it is added only when
						// chatStore is non-null.
						chatStore?.let { add(0, ChatItem.Header(it)) }
					}
			}.distinctUntilChanged()
				.collect { items ->
					uiState.update {
						it.copy(items = items)
					}
				}
		}
}
