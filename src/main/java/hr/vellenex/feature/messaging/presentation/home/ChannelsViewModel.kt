/*
 * Declares the contract the channel list screen relies on: a ChannelsState stream, the current
 * search query with its setter, a single-channel resync, and lifecycle callbacks.
 */
package hr.vellenex.feature.messaging.presentation.home

import androidx.lifecycle.DefaultLifecycleObserver
import jq.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ChannelsViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val channels: Flow<ChannelsState>
    abstract val searchQuery: StateFlow<String>
    abstract fun setSearchQuery(input: String)
    abstract fun resyncChannel(channelId: String)
}
