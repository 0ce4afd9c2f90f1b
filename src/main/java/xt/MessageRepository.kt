package xt

import h10.Result

/** The user's changes to their channels, made on the messaging server. */
internal interface MessageRepository {
    /** Leaves [channelId]; a failure with the server's refusal. */
    suspend fun leaveChannel(channelId: String): Result<Throwable, Unit>
}
