package xt

import kotlinx.coroutines.flow.Flow
import tu.ConnectionState

/** The messaging client's connection as the conversation reads it. */
internal interface ChannelStore {
    val connectionState: Flow<ConnectionState>
}
