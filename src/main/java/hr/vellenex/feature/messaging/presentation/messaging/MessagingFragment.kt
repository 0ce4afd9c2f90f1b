/*
 * Shows a channel's conversation and composer in Compose, driven by MessagingViewModel. The
 * fragment passes its arguments to the view model, forwards user actions as MessagingViewEvent
 * values and reacts to one-shot MessagingEffect values with toasts and new activities. The view
 * model and its upload repository observe the view lifecycle, and loading starts once the view
 * exists. Files picked with the system content picker go through AttachmentPreprocessor before
 * reaching the view model.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import hr.vellenex.feature.messaging.presentation.channeloption.menu.OptionsActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentActivity
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentPreprocessor
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import android.view.View
import android.widget.Toast
import extensions.collectFlow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.linkedin.android.spyglass.mentions.MentionsEditable
import messaging.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import wj.setAppContent
import wv.ChatItem

/**
 * A channel's conversation through [MessagingViewModel]: its messages with their senders, oldest first, scrolled to the
 * newest as each arrives (the view model's ScrollToBottom), and the composer.
 */
internal class MessagingFragment : ViewBindingFragment<MessagingFragmentMessagingBinding>() {

    override val bindingClass = MessagingFragmentMessagingBinding::class.java

    /**
     * Parameters are passed by position, so their order must match what the view model's
     * definition expects; a missing title becomes empty, and the ids may be null.
     */
    private val viewModel: MessagingViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            arguments.getString(SCREEN_TITLE).orEmpty(),
            arguments.getString(CHANNEL_ID),
            arguments.getString("MESSAGE_ID"),
            arguments.getString("TARGET_MESSAGE_ID"),
            arguments.getString("LAST_READ_MESSAGE_ID"),
        )
    }

    /** Turns the files picked for the composer into its pending attachments. */
    private var preprocessor: AttachmentPreprocessor? = null

    /**
     * Registered as a field, since result launchers must be registered before the fragment starts;
     * a result that arrives while preprocessor is null is ignored.
     */
    private val pickContent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        preprocessor?.handleGetContentResult(it.resultCode, it.data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, nothing below is set up.
        val binding = binding ?: return
        preprocessor = AttachmentPreprocessor(requireActivity(), object : AttachmentPreprocessor.Listener {
            override fun onAttachments(attachments: List<cu.ChatAttachment2>) =
                viewModel.process(MessagingViewEvent.AttachmentsSelected(attachments))
        })
        // Tied to the view's lifecycle, not the fragment's, so both observers follow each creation
        // and destruction of the view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewLifecycleOwner.lifecycle.addObserver(viewModel.uploadRepository)
        // Sent on each view creation, so a recreated view asks to load again.
        viewModel.process(MessagingViewEvent.LoadMessages)
        // The channel's name opens its options.
        binding.titleText.setOnClickListener { viewModel.onChannelInfoClicked() }
        // Collected with the view lifecycle owner; effects not listed, such as CopyText or
        // NewMessages, are ignored.
        viewLifecycleOwner.collectFlow(viewModel.effects) { effect ->
            when (effect) {
                is MessagingEffect.ShowError -> Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
                is MessagingEffect.ShowMessage -> Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
                is MessagingEffect.ChannelInfo -> startActivity(OptionsActivity.createIntent(requireContext(), effect.channel))
                is MessagingEffect.AttachmentClicked -> openAttachment(effect)
                else -> Unit
            }
        }
        binding.firstCompose.apply {
            // Disposes the composition along with the view tree's lifecycle, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setAppContent {
                val state by viewModel.uiState.collectAsState()
                // The draft lives only in Compose state; the view model hears of it through
                // DraftChanged, and it is cleared on send.
                var draft by remember { mutableStateOf("") }
                // Sets the classic title view from inside composition, so it changes on each
                // recomposition that reads a new state.
                binding.titleText.text = state.title
                // Only message items are shown; other chat items are dropped, and indices below
                // refer to this filtered list.
                val messages = state.items.filterIsInstance<ChatItem.Message>()
                val listState = rememberLazyListState()
                // Keyed on the newest message's id, so the list jumps only when a different
                // message becomes last; e.g. five messages, then a sixth arrives, scrolls to index
                // 5.
                LaunchedEffect(messages.lastOrNull()?.id) { if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex) }
                Column(Modifier.fillMaxSize()) {
                    LazyColumn(Modifier.weight(1f), listState) {
                        // Keyed by message id so rows keep their identity when messages are
                        // inserted or reordered.
                        items(messages, key = { it.id }) { item ->
                            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                                Text(item.message.sender.title, style = MaterialTheme.typography.labelMedium)
                                Text(item.message.text)
                                item.message.attachments.forEach { attachment ->
                                    Text(
                                        "\uD83D\uDCCE ${attachment.type.name.lowercase()}",
                                        Modifier.clickable {
                                            // The click goes to the view model; the screen opens
                                            // an attachment only on an AttachmentClicked effect.
                                            viewModel.process(MessagingViewEvent.AttachmentClicked(item.message.sender, item.id, attachment))
                                        },
                                    )
                                }
                            }
                        }
                    }
                    state.typingUsers?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
                    state.attachments.forEach { Text("\uD83D\uDCCE ${it.metadata.name}", Modifier.padding(horizontal = 16.dp)) }
                    Row(Modifier.padding(8.dp)) {
                        Button(onClick = ::pickAttachments) { Text(stringResource(R.string.messaging_attach)) }
                        TextField(
                            value = draft,
                            onValueChange = {
                                draft = it
                                viewModel.process(MessagingViewEvent.DraftChanged(it))
                            },
                            placeholder = { Text(stringResource(state.hint)) },
                            modifier = Modifier.weight(1f),
                        )
                        // Enabled only when the composer can send, sending is enabled and no send
                        // is running; the draft is wrapped as MentionsEditable and cleared at
                        // once, before any result.
                        Button(
                            onClick = {
                                viewModel.process(MessagingViewEvent.SendMessage(MentionsEditable(draft)))
                                draft = ""
                            },
                            enabled = state.composer.canSend && state.composer.isSendEnabled && !state.composer.isSending,
                        ) { Text(stringResource(R.string.messaging_send)) }
                    }
                }
            }
        }
    }

    /**
     * Asks for any file type, openable files only, several at once; the result reaches
     * preprocessor through pickContent.
     */
    private fun pickAttachments() = pickContent.launch(
        Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    )

    /** Opens the attachment of a message on its own screen, with its sender and the message's time. */
    private fun openAttachment(effect: MessagingEffect.AttachmentClicked) {
        // Reads the state when the effect arrives, not as it was at the click.
        val state = viewModel.uiState.value
        // If the message is no longer among the items, the time is null and an empty string is
        // passed.
        val sentAt = state.items.filterIsInstance<ChatItem.Message>().find { it.id == effect.messageId }?.createdAt
        startActivity(
            AttachmentActivity.createIntent(
                requireContext(), state.title.orEmpty(), effect.sender,
                sentAt?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)).orEmpty(),
                effect.attachment.id, effect.attachment.url, effect.attachment.type,
            )
        )
    }

    companion object {
        private const val SCREEN_TITLE = "SCREEN_TITLE"
        private const val CHANNEL_ID = "CHANNEL_ID"

        /**
         * The argument keys must match those read in the viewModel block above.
         */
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
