package ut

import java.util.Date
import messaging.MessagingClient

/** What the screens ask of the messaging client. */
internal class MessagingInteractor(private val client: MessagingClient) {
    suspend fun syncChannel(channelId: String, since: Date) = client.syncChannel(channelId, since.toInstant().toString())
}
