package hr.vellenex.feature.messaging.presentation.messaging

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.ui.ViewBindingFragment
import hr.vellenex.feature.messaging.databinding.MessagingFragmentMessagingBinding
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject
import org.koin.android.ext.android.inject
import wj.setAppContent
import xt.ChannelMessageStore

/** A channel's conversation: its title, then its messages with their senders, oldest first. */
internal class MessagingFragment : ViewBindingFragment<MessagingFragmentMessagingBinding>() {

    override val bindingClass = MessagingFragmentMessagingBinding::class.java

    private val store: ChannelMessageStore by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val binding = binding ?: return
        binding.titleText.text = arguments.getString(SCREEN_TITLE)
        val messages = store.observeMessages(requireNotNull(arguments.getString(CHANNEL_ID)))
        binding.firstCompose.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setAppContent {
                val list by messages.collectAsState(initial = emptyList())
                LazyColumn(Modifier.fillMaxSize()) {
                    items(list, key = { it.id }) { message ->
                        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            Text(message.sender.title, style = MaterialTheme.typography.labelMedium)
                            Text(message.text)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val SCREEN_TITLE = "SCREEN_TITLE"
        private const val CHANNEL_ID = "CHANNEL_ID"

        fun newInstance(
            screenTitle: String,
            channelId: String,
            messageId: String?,
            targetMessageId: String?,
            lastReadMessageId: String?,
            relatedPulseObject: AlmetixObject?,
        ) = MessagingFragment().apply {
            arguments = bundleOf(
                SCREEN_TITLE to screenTitle,
                CHANNEL_ID to channelId,
                "MESSAGE_ID" to messageId,
                "TARGET_MESSAGE_ID" to targetMessageId,
                "LAST_READ_MESSAGE_ID" to lastReadMessageId,
                "RELATED_PULSE_OBJECT" to relatedPulseObject,
            )
        }
    }
}
