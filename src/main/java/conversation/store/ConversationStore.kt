/*
 * Keeps one user and a map of conversations keyed by id, and each public method runs its work
 * under the one mutex. Any write to a conversation ends in storeConversation, which sorts the
 * messages by createdAt and puts the result in the map. Most writes also call
 * updateUserConversations, which replaces the conversation's entry in the user's conversations
 * list with a copy that holds only one message. saveConversation and markAsRead pass through
 * refreshConversation, which keeps local pending and failed messages that the incoming
 * conversation lacks.
 */
package conversation.store

import java.time.LocalDateTime
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zendesk.conversationkit.android.internal.exception.ConversationNotFoundException
import zendesk.conversationkit.android.internal.exception.MessageAlreadyInConversationException
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.User

/**
 * data store for [User] and [Conversation]
 * thread-safe with [Mutex]
 */
internal class ConversationStore(
    private var user: User,
    private val conversations: MutableMap<String, Conversation> = HashMap()
) {
    private var reAuthenticate: Boolean = false
    private val mutex: Mutex = Mutex()

    /**
     * add a local message to the store
     */
    suspend fun addMessage(conversationId: String, message: Message): Message {
        mutex.withLock {
            val conversation = conversations[conversationId]
                ?: throw ConversationNotFoundException()

            // A match only counts as a duplicate while it is pending or sent, so a failed copy of
            // the same message does not block a retry.
            val duplicate = conversation.messages.any { m ->
                m sameAs message &&
                    (m.status is MessageStatus.Pending || m.status is MessageStatus.Sent)
            }

            if (duplicate) throw MessageAlreadyInConversationException()

            // The author's id and display name come from the stored user. For example, firstName
            // "Ann" and a null lastName give "Ann " trimmed to "Ann", and two null names give an
            // empty name.
            val pendingMessage = message.copy(
                author = message.author.copy(
                    id = user.id,
                    displayName = (user.firstName.orEmpty() + " " + user.lastName.orEmpty()).trim()
                ),
                status = MessageStatus.Pending()
            )

            // Any earlier message with the same localId, such as a failed attempt, is dropped
            // before the pending copy is appended, and storeConversation then sorts the list
            // again.
            storeConversation(
                conversation.copy(
                    messages = conversation.messages.filter { m -> m.localId != message.localId } + pendingMessage
                )
            )
            // Returns the stamped pending message, not the updated conversation.
            return pendingMessage
        }
    }

    /**
     * returns the [Conversation] with the given id from the data store or null if no such conversation exists
     */
    suspend fun getConversation(conversationId: String): Conversation? {
        mutex.withLock {
            return conversations[conversationId]
        }
    }

    /**
     * returns the [User] data
     */
    suspend fun getUser(): User {
        mutex.withLock {
            return user
        }
    }

    /**
     * returns the reAuthenticate value
     */
    suspend fun getReAuthenticate(): Boolean {
        mutex.withLock {
            return reAuthenticate
        }
    }

    /**
     * save a conversation in the store
     */
    suspend fun saveConversation(conversation: Conversation): Conversation {
        mutex.withLock {
            // The whole conversation is replaced, but the pending and failed messages already in
            // the store are kept.
            return this.refreshConversation(conversation)
        }
    }

    /**
     * mark a conversation as read by setting its `lastRead` date
     */
    suspend fun markAsRead(conversationId: String, lastRead: LocalDateTime): Conversation {
        mutex.withLock {
            val conversation =
                conversations[conversationId] ?: throw ConversationNotFoundException()

            return this.refreshConversation(
                conversation.copy(
                    lastRead = lastRead
                )
            )
        }
    }

    /**
     * mark the participant with [userId] as read in the [Conversation]
     */
    suspend fun markParticipantAsRead(
        conversationId: String,
        userId: String,
        lastRead: LocalDateTime
    ): Conversation {
        mutex.withLock {
            val conversation =
                conversations[conversationId] ?: throw ConversationNotFoundException()

            // Only participants whose userId matches get unreadCount 0 and the new lastRead. All
            // other participants stay as they are.
            val participantList = conversation.participants.map {
                if (it.userId == userId)
                    it.copy(unreadCount = 0, lastRead = lastRead)
                else it
            }

            // myParticipant becomes the updated matching participant, or null when no participant
            // has this userId.
            return this.refreshConversation(
                conversation.copy(
                    myParticipant = conversation.participants.find { it.userId == userId }
                        ?.copy(unreadCount = 0, lastRead = lastRead),
                    participants = participantList
                )
            )
        }
    }

    /**
     * add newer messages received from the network to the conversation
     */
    suspend fun receiveMessages(
        conversationId: String,
        newMessages: List<Message>,
        hasPrevious: Boolean
    ): Conversation {
        mutex.withLock {
            val conversation =
                conversations[conversationId] ?: throw ConversationNotFoundException()

            // If any incoming id equals an id already stored, the method throws and nothing is
            // stored. For example, stored ids a and b with incoming b and c throw.
            conversation.messages.forEach { localMessage ->
                newMessages.forEach { message ->
                    if (localMessage.id == message.id)
                        throw MessageAlreadyInConversationException()
                }
            }

            // Each new message is passed through reconcileMessageStatus with the current
            // conversation before it is appended.
            val mergedMessageList = newMessages.map { it.reconcileMessageStatus(conversation) }
            val updatedConversation = conversation.copy(
                messages = conversation.messages + mergedMessageList,
                hasPrevious = hasPrevious
            )
            // The user's copy is taken from the unsorted list, old messages then new, so its
            // single message is the first one in that order.
            updateUserConversations(updatedConversation)
            return storeConversation(updatedConversation)
        }
    }

    /**
     * replace a message in the conversation.
     *
     * we need this to be able to replace a local message we requested to send with a returned
     * server side message
     */
    suspend fun replaceMessage(
        conversationId: String,
        networkMessage: Message,
        messageLocalId: String
    ): Conversation {
        mutex.withLock {
            val conversation =
                conversations[conversationId] ?: throw ConversationNotFoundException()
            // A message counts as replaced when either its localId or its remoteId equals
            // messageLocalId. The network message is appended, and sorting puts it back in
            // createdAt order.
            val messages =
                conversation.messages.filter { it.localId != messageLocalId && it.remoteId != messageLocalId }

            val updatedConversation = conversation.copy(
                messages = messages + networkMessage
            )
            updateUserConversations(updatedConversation)
            return storeConversation(updatedConversation)
        }
    }

    /**
     * override this object's user field
     */
    suspend fun setUser(newUser: User) {
        mutex.withLock {
            user = newUser
        }
    }

    /**
     * Stores the flag under the lock, and getReAuthenticate is the only reader shown.
     */
    suspend fun setReAuthenticate(reAuthenticateUser: Boolean) {
        mutex.withLock {
            reAuthenticate = reAuthenticateUser
        }
    }

    /**
     * mergeLocalMessages must run before the map is overwritten, because it reads the previously
     * stored messages for this id.
     */
    private fun refreshConversation(conversation: Conversation): Conversation {
        updateUserConversations(conversation)
        return mergeLocalMessages(conversation)
    }

    /**
     * Returns the sorted copy that was stored, so callers get the same list order as the map.
     */
    private fun storeConversation(conversation: Conversation): Conversation {
        return conversation.copy(messages = conversation.messages.sortedWith(MessageCreatedComparator()))
            .also {
                conversations[conversation.id] = it
            }
    }

    /**
     * Other conversations keep their order. This conversation's entry is removed and added again
     * at the end, with its messages cut to the first one, or to none if the list is empty.
     */
    private fun updateUserConversations(conversation: Conversation): User {
        return run {
            val append = user.conversations.filter { it.id != conversation.id }
            user.copy(
                conversations = append + conversation.copy(
                    messages = conversation.messages.take(
                        1
                    )
                )
            )
        }
            .also { user = it }
    }

    /**
     * Local messages are the ones stored before this save, and there are none for a conversation
     * the map has not seen yet.
     */
    private fun mergeLocalMessages(conversation: Conversation): Conversation {
        val localMessages = conversations[conversation.id]?.messages.orEmpty()

        // Pending and failed local messages survive even when the incoming list does not have
        // them. union compares by equality, so a local message equal to an incoming one appears
        // only once.
        val localMessagesNotInNetworkList =
            localMessages.filter { it.status is MessageStatus.Pending || it.status is MessageStatus.Failed }
        // For each message, the stored message with the same id supplies its authorId and localId.
        val messages = conversation.messages
            .union(localMessagesNotInNetworkList)
            .map { networkMessage ->
                localMessages.find { it.id == networkMessage.id }?.let { localMessage ->
                    val content = networkMessage.content
                    val localContent = localMessage.content

                    // When the stored message is a FileUpload and the network returns an Image,
                    // the Image keeps the upload's url instead of the network url.
                    if (content is MessageContent.Image &&
                        localContent is MessageContent.FileUpload
                    ) {
                        networkMessage.copy(
                            content = content.copy(url = localContent.url),
                            authorId = localMessage.authorId,
                            localId = localMessage.localId
                        )
                    } else {
                        networkMessage.copy(
                            authorId = localMessage.authorId,
                            localId = localMessage.localId
                        )
                    }
                } ?: networkMessage
            }
        return storeConversation(conversation.copy(messages = messages))
    }
}
