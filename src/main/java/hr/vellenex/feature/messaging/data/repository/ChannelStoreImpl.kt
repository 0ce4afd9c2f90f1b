/*
 * Exposes the messaging client's connection state flow unchanged, for readers that only need
 * connectivity.
 */
package hr.vellenex.feature.messaging.data.repository

import kotlinx.coroutines.flow.Flow
import messaging.MessagingClient
import tu.ConnectionState
import xt.ChannelStore

/** The connection of the messaging client. */
internal class ChannelStoreImpl(client: MessagingClient) : ChannelStore {
    override val connectionState: Flow<ConnectionState> = client.connectionState
}
