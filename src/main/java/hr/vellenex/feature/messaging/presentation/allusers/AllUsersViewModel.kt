/*
 * Turns the stored details of one channel into the member rows for the member list screen. The
 * flow is built lazily from the store's observation of that channel. Each emission's members are
 * converted, sorted by full name and wrapped as user options.
 */
package hr.vellenex.feature.messaging.presentation.allusers

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import fu.toChatUsers
import hr.vellenex.feature.messaging.presentation.channeloption.menu.ChannelOptionMenu
import hr.vellenex.feature.messaging.presentation.selectuser.UserPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import xt.ChannelMessageStore

internal class AllUsersViewModel(
    private val channelId: String,
    private val localRepository: ChannelMessageStore,
    private val userPresenter: UserPresenter,
) : ViewModel(), LifecycleObserver {

    val data: Flow<List<ChannelOptionMenu.ChannelOptionItems.UserOption>> by lazy {
        // A null emission for the channel becomes an empty list through orEmpty, not a null list.
        localRepository.observeChannelDetails(channelId).map { value ->
            value
                ?.let { toChatUsers(it.members) }
                ?.sortedBy { it.fullName }
                ?.map { user ->
                    ChannelOptionMenu.ChannelOptionItems.UserOption(
                        userPresenter.toSelectableUser(user),
                    )
                }.orEmpty()
        }
    }
}
