/*
 * Lets the user pick an emoji and then a background colour for it, and returns both to the calling
 * screen. The view model's state drives the Compose screen, and screen events go back through
 * process. When the view model emits EmojiSelected, the activity opens the colour picker. The
 * colour that comes back is sent in as ColorSelected, and the resulting EmojiColorSelected effect
 * becomes this activity's result.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.BaseComposeActivity
import base.ContentScope
import emojipickerscreen.EmojiPickerScreen
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color.ColorPickerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.analytics.enableEdgeToEdge

class EmojiPickerActivity : BaseComposeActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, EmojiPickerActivity::class.java)
    }

    private val viewModel: EmojiPickerViewModel by viewModel()

    // Receives the background colour picked for the chosen emoji
    private val colorPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // A result with no SELECTED_BG extra yields the default -1, so it is dropped the same
            // way as a colour whose value is -1.
            val color = result.data?.getIntExtra("SELECTED_BG", -1)
            if (color != null && color != -1) {
                viewModel.process(EmojiPickerViewEvent.ColorSelected(color))
            }
        }

    @Composable
    override fun ContentScope.Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()

        EmojiPickerScreen(
            state = state,
            onEvent = viewModel::process,
            onBack = onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Effects drive navigation only. The emoji is passed on to the colour picker, and the
        // finished emoji-and-colour pair closes this screen.
        viewModel
            .effects
            .collectOnLifecycle { effect ->
                when (effect) {
                    is EmojiPickerEffect.EmojiSelected -> launchColorPicker(effect.emoji)

                    is EmojiPickerEffect.EmojiColorSelected -> {
                        setResultAndFinish(effect.emoji, effect.color)
                    }
                }
            }
    }

    private fun launchColorPicker(emoji: Emoji) {
        colorPickerLauncher.launch(
            ColorPickerActivity.create(context = this, selectedEmoji = emoji)
        )
    }

    private fun setResultAndFinish(emoji: Emoji, color: Int) {
        // The SELECTED_EMOJI and SELECTED_BG keys here are the ones the caller must read.
        // SELECTED_BG is also the key read back from the colour picker.
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("SELECTED_EMOJI", emoji)
                .putExtra("SELECTED_BG", color)
        )
        finish()
    }
}
