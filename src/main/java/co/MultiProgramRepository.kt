package co

import app.wallet3.UserSessionManager
import dao.ChannelDao
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The signed-in person's channel memberships: those of each of their chat users (one per program that they are
 * in); none while the session has no user.
 */
internal class MultiProgramRepository(
    private val userSession: UserSessionManager,
    private val channels: ChannelDao,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeMemberships(): Flow<List<RoomChannelUser>> = userSession.observeUser()
        .map { it?.uuid }
        .distinctUntilChanged()
        .flatMapLatest { uuid -> uuid?.let(channels::observeMemberships) ?: flowOf(emptyList()) }
}
