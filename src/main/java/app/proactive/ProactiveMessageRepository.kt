/*
 * Saves, reads, removes and clears proactive messages in a key-value storage, using the message id
 * as a string key. Every storage call is moved onto one dedicated background thread.
 */
package app.proactive

import storage.ProactiveMessageStorage
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import zendesk.conversationkit.android.model.ProactiveMessage

class ProactiveMessageRepository(
    private val storage: ProactiveMessageStorage
) {

    /**
     * With a single thread, storage calls run one at a time in the order they reach the
     * dispatcher.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    suspend fun saveMessage(
        message: ProactiveMessage
    ): Unit = withContext(dispatcher) {
        // The id becomes the key, so id 42 is stored under "42", the same key that removeMessage
        // and getMessage build.
        storage.put(
            message.id.toString(),
            message,
            ProactiveMessage::class.java
        )
    }

    suspend fun removeMessage(
        id: Int
    ): Unit = withContext(dispatcher) {
        storage.remove(
            id.toString()
        )
    }

    suspend fun clearAll(): Unit = withContext(dispatcher) {
        storage.clear()
    }

    suspend fun getMessage(
        id: Int
    ): ProactiveMessage? =
        withContext(
            context = dispatcher
        ) {

            storage.get(
                id.toString(),
                ProactiveMessage::class.java
            )
        }

}
