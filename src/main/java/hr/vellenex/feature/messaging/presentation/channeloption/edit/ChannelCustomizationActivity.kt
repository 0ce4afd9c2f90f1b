/*
 * Runs the channel customization screen. It reads the customization mode from the intent and, for
 * a new channel, replaces its workspace with a program picked beforehand when one is present. That
 * mode is passed to the view model as a parameter. The Compose screen renders the view model's
 * state and sends user actions back through process. Member and emoji picking run in other
 * activities, and their results, like a taken photo, are turned into view model events. The
 * activity closes when the view model emits a close event or after it opens the messaging screen.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.BaseActivity
import designsystem.ScreenContainer
import app.common.MimeType as FileType
import hr.vellenex.core.helper.GetFileController
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji.EmojiPickerActivity
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import hr.vellenex.feature.messaging.presentation.newchannel.publicchannel.CreatePublicMembersActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.ActivitySetup
import java.io.File

class ChannelCustomizationActivity : BaseActivity(), GetFileController.Listener {

    companion object {
        /**
         * The factory reads the mode back under the same key with getParcelableExtra, so the mode
         * has to travel as a Parcelable.
         */
        fun createIntent(context: Context, mode: CustomizationMode): Intent {
            return Intent(context, ChannelCustomizationActivity::class.java).apply {
                putExtra("CUSTOMIZATION_MODE", mode)
            }
        }
    }

    private val viewModel: ChannelCustomizationViewModel by viewModel {
        // Both are safe casts, so an absent or differently typed extra becomes null instead of
        // throwing, and the view model can receive a null mode.
        val mode = intent.getParcelableExtra<Parcelable>("CUSTOMIZATION_MODE") as? CustomizationMode
        val pickedProgram = intent.getParcelableExtra<Parcelable>("SELECTED_PROGRAM_EXTRA") as? ProgramEntity

        // A program picked beforehand overrides the one carried by a new-channel mode
        val finalMode = if (mode is CustomizationMode.New && pickedProgram != null) {
            mode.copyDefaults(
                workspaceId = pickedProgram.programId,
                workspaceName = pickedProgram.programName
            )
        } else {
            mode
        }
        parametersOf(finalMode)
    }

    private val fileController = GetFileController(this, this)

    /**
     * This is registered as a property initializer, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val membersLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        // If the result has no data or no extra, this yields an empty list, so the channel is
        // still created with no selected users.
        val selectedIds = result.data?.getStringArrayExtra(
            "RESULT_SELECTED_USER_IDS"
        )?.toList().orEmpty()
        viewModel.process(ChannelCustomizationEvent.CreateChannelAndNavigateToChat(selectedIds))
    }

    private val emojiLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val emoji = result.data?.getParcelableExtra<Parcelable>("SELECTED_EMOJI") as? Emoji
        // This is null when the result carries no data, and -1 is the default when the extra is
        // absent; only when both an emoji and a colour arrived does the avatar change, otherwise
        // the result is ignored.
        val bgColor = result.data?.getIntExtra("SELECTED_BG", -1)
        
        if (emoji != null && bgColor != null && bgColor != -1) {
            viewModel.process(ChannelCustomizationEvent.AvatarChanged(emoji, bgColor))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivitySetup.setUp(this)
        
        // The view model implements DefaultLifecycleObserver, so this lets it receive this
        // activity's lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        setContent {
            ScreenContainer {
                // collectAsStateWithLifecycle collects only while the activity is at least
                // STARTED.
                val state by viewModel.state.collectAsStateWithLifecycle()
                
                ChannelCustomizationScreen(
                    state = state,
                    events = viewModel.events,
                    onEvent = viewModel::process,
                    onTakePhoto = { fileController.launchTakePicture() },
                    onChooseFromLibrary = { fileController.pickFile(fileTypes = arrayOf(FileType.IMAGE)) },
                    onNavigateToInviteMembers = ::navigateToInviteMembers,
                    onNavigateToEmojiGallery = ::openEmojiGallery,
                    onNavigateToMessaging = ::openChannel,
                    onBackPressed = onBackPressedDispatcher::onBackPressed
                )
            }
        }
        
        viewModel.closeEvents.collectOnLifecycle {
            finish()
        }
    }

    private fun navigateToInviteMembers(channelId: String) {
        // The members screen gets the channel ID and the currently selected user IDs; its result
        // returns through membersLauncher.
        membersLauncher.launch(
            CreatePublicMembersActivity.createIntent(this, channelId, viewModel.state.value.selectedUsersIds)
        )
    }

    private fun openChannel(channelId: String) {
        startActivity(MessagingActivity.newIntent(this, channelId))
        // Finishing here takes this screen off the back stack, so backing out of the chat does not
        // return to customization.
        finish()
    }

    private fun openEmojiGallery() {
        emojiLauncher.launch(EmojiPickerActivity.createIntent(this))
    }

    override fun onPictureTaken(file: File) {
        viewModel.process(ChannelCustomizationEvent.ImageSelected(file))
    }
}
