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
import org.koin.android.ext.android.inject
import xt.ChatRepository

/**
 * The users to choose from, each selected or not by a tap, up to the maximum; the host activity hears each new
 * selection through [SelectionListener].
 */
class SelectUserFragment : Fragment() {

    /** Told the ids of the selected users each time the selection changes. */
    interface SelectionListener {
        fun onUsersSelected(selectedUserIds: List<String>)
    }

    private val chatRepository: ChatRepository by inject()
    private val users = mutableStateOf(emptyList<ChatUser>())
    private val selected = mutableStateListOf<String>()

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
        val hidden = args.getStringArrayList(ARG_EXCLUDED).orEmpty() + listOfNotNull(args.getString(ARG_CURRENT_USER))
        viewLifecycleOwner.lifecycleScope.launch {
            (chatRepository.getUsers() as? Ok)?.let { result -> users.value = result.value.filter { it.id !in hidden } }
        }
    }

    private fun toggle(userId: String) {
        if (userId in selected) selected.remove(userId)
        else if (selected.size < requireArguments().getInt(ARG_MAX, Int.MAX_VALUE)) selected.add(userId)
        (activity as? SelectionListener)?.onUsersSelected(selected.toList())
    }

    companion object {
        private const val ARG_SOURCE = "ARG_SOURCE"
        private const val ARG_CURRENT_USER = "ARG_CURRENT_USER"
        private const val ARG_MAX = "ARG_MAX"
        private const val ARG_EXCLUDED = "ARG_EXCLUDED"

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
