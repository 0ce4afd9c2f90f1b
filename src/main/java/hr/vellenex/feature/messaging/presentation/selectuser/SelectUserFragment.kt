/*
 * Lists users from the chat repository in a Compose column and keeps the ids tapped so far. The
 * arguments bundle, filled by one of the three factories, sets which ids start selected, which
 * users are hidden and how many can be chosen. Users load in onViewCreated. Those hidden by
 * argument, or already members of the passed channel, are filtered out, and a failed load leaves
 * the list empty. Both the user list and the selection are Compose state, so each load or tap
 * redraws the rows.
 */
package hr.vellenex.feature.messaging.presentation.selectuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.result.Ok
import hr.vellenex.feature.messaging.databinding.MessagingFragmentSelectUsersBinding
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import kotlinx.coroutines.launch
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import org.koin.android.ext.android.inject
import xt.ChannelMessageStore
import xt.ChatRepository

/**
 * The users to choose from, each selected or not by a tap, up to the maximum; the host activity hears each new
 * selection through [SelectionListener]. Given a channel, its current members are not listed.
 */
class SelectUserFragment : Fragment() {

    /** Told the ids of the selected users each time the selection changes. */
    interface SelectionListener {
        fun onUsersSelected(selectedUserIds: List<String>)
    }

    private val chatRepository: ChatRepository by inject()
    private val channelStore: ChannelMessageStore by inject()
    private val users = mutableStateOf(emptyList<ChatUser>())
    /**
     * Lazy because the arguments are read only on first use. Ids preselected by the program
     * factory start checked, and with no such argument the selection starts empty.
     */
    private val selected by lazy { mutableStateListOf(*requireArguments().getStringArrayList(ARG_PRESELECTED).orEmpty().toTypedArray()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MessagingFragmentSelectUsersBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            LazyColumn {
                items(users.value) { user ->
                    val mark = if (user.id in selected) "✓ " else ""
                    Text(mark + user.fullName, modifier = androidx.compose.ui.Modifier.clickable { toggle(user.id) })
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Excluded ids plus the current user when that argument was given; listOfNotNull drops the
        // id when it is absent.
        val hidden = args.getStringArrayList(ARG_EXCLUDED).orEmpty() + listOfNotNull(args.getString(ARG_CURRENT_USER))
        val channelId = args.getParcelable<ChannelIdentifier>(ARG_CHANNEL)
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the channel factory passes a channel; without one no member lookup runs and
            // nobody is hidden as a member. A non-Ok user result leaves the list as it was.
            val members = channelId?.let { channel -> channelStore.getChannelMembers(channel.id).map { it.id } }.orEmpty()
            (chatRepository.getUsers() as? Ok)?.let { result -> users.value = result.value.filter { it.id !in hidden && it.id !in members } }
        }
    }

    private fun toggle(userId: String) {
        // A selected id is removed, and a new one is added only while the selection is below
        // ARG_MAX, which defaults to Int.MAX_VALUE when unset. With a maximum of 2 and two ids
        // chosen, tapping a third changes nothing, yet the listener still hears the unchanged
        // list.
        if (userId in selected) selected.remove(userId)
        else if (selected.size < requireArguments().getInt(ARG_MAX, Int.MAX_VALUE)) selected.add(userId)
        (activity as? SelectionListener)?.onUsersSelected(selected.toList())
    }

    companion object {
        private const val ARG_SOURCE = "ARG_SOURCE"
        private const val ARG_CURRENT_USER = "ARG_CURRENT_USER"
        private const val ARG_MAX = "ARG_MAX"
        private const val ARG_EXCLUDED = "ARG_EXCLUDED"
        private const val ARG_PARENT = "ARG_PARENT"
        private const val ARG_CHANNEL = "ARG_CHANNEL"
        private const val ARG_PRESELECTED = "ARG_PRESELECTED"

        /**
         * For a channel: excluded ids and the channel's members are hidden, with no maximum and
         * nothing preselected.
         */
        fun newInstance(
            source: SelectUserOptions.SelectUserSource,
            parentId: String,
            channelId: ChannelIdentifier?,
            excludedUsersIds: List<String>,
        ) = SelectUserFragment().apply {
            arguments = bundleOf(
                ARG_SOURCE to source.name,
                ARG_PARENT to parentId,
                ARG_CHANNEL to channelId,
                ARG_EXCLUDED to ArrayList(excludedUsersIds),
            )
        }

        fun newInstance(
            source: SelectUserOptions.SelectUserSource,
            programId: String,
            preselectedMemberIds: List<String>,
        ) = SelectUserFragment().apply {
            arguments = bundleOf(
                ARG_SOURCE to source.name,
                ARG_PARENT to programId,
                ARG_PRESELECTED to ArrayList(preselectedMemberIds),
            )
        }

        /**
         * The current user and those already in the channel are hidden, and at most
         * maxSelectedUsers can be chosen.
         */
        fun newInstance(
            source: SelectUserOptions.SelectUserSource,
            currentUserId: String,
            maxSelectedUsers: Int,
            userAlreadyInChannel: List<String>,
        ) = SelectUserFragment().apply {
            arguments = bundleOf(
                ARG_SOURCE to source.name,
                ARG_CURRENT_USER to currentUserId,
                ARG_MAX to maxSelectedUsers,
                ARG_EXCLUDED to ArrayList(userAlreadyInChannel),
            )
        }
    }
}
