package hr.vellenex.feature.messaging.presentation.home

import yu.Placeholder as PlaceholderKind

/** What the channel list shows: the channels, or a placeholder. */
sealed class ChannelsState {
    data class Success(val items: List<ChannelItem>) : ChannelsState()

    sealed class Placeholder(val kind: PlaceholderKind) : ChannelsState() {
        /** The messaging server asks for a newer app (426). */
        object Restricted : Placeholder(PlaceholderKind.UPDATE)

        /** The messaging server is under maintenance (503). */
        object Maintenance : Placeholder(PlaceholderKind.MAINTENANCE)

        /** No conversation yet. */
        object Empty : Placeholder(PlaceholderKind.EMPTY_RESULT)
    }
}
