package hr.vellenex.feature.messaging.data.repository

import app.result.Err
import app.result.Ok
import h10.Result
import hr.vellenex.feature.messaging.data.utils.BandageGetStreamException
import messaging.MessagingClient
import xt.MessageRepository

/** The channel changes through the messaging client. */
internal class MessageRepositoryImpl(private val client: MessagingClient) : MessageRepository {
    override suspend fun leaveChannel(channelId: String): Result<Throwable, Unit> =
        try {
            Ok(client.leaveChannel(channelId))
        } catch (e: BandageGetStreamException) {
            Err(e)
        }
}
