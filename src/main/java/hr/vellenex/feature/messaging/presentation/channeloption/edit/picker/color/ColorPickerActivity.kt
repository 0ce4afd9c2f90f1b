/*
 * Hosts a Compose color picker that is launched with an emoji and returns the chosen color as an
 * ARGB int. The emoji travels in the launch intent and reaches the view model through Koin
 * parameters. The screen renders the view state and forwards its events to the view model. A
 * ColorSelected effect sets RESULT_OK with the color and finishes the activity.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color

import base.BaseComposeActivity
import setup.configureActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import colorpickerscreen.ColorPickerScreen
import base.ContentScope
import hr.vellenex.core.remotemodels.messaging.Emoji
import app.base.ui.collectWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ColorPickerActivity : BaseComposeActivity() {

    @Composable
    override fun ContentScope.Content() {
        val viewState = viewModel.viewState
            .collectAsStateWithLifecycle().value

        ColorPickerScreen(
            uiState = viewState,
            process = { event -> viewModel.process(event) },
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureActivity(this)

        // Each ColorSelected effect both sets the result and closes the screen.
        collectWithLifecycle(viewModel.effects) { event ->
            when (event) {
                is ColorPickerEffect.ColorSelected -> returnSelectedColor(event.color)
            }
        }
    }

    private fun returnSelectedColor(color: Color) {
        // toArgb packs the color into one Int, so opaque red becomes 0xFFFF0000.
        setResult(RESULT_OK, Intent().putExtra(selectedBgExtraKey, color.toArgb()))
        finish()
    }

    private val viewModel by viewModel<ColorPickerViewModel> {
        // The extra is read as a plain Parcelable and is null when it is absent.
        val selectedEmoji = intent.getParcelableExtra<Parcelable>(selectedEmojiExtraKey)

        parametersOf(selectedEmoji)
    }

    companion object {
        fun create(context: Context, selectedEmoji: Emoji): Intent {
            return Intent(context, ColorPickerActivity::class.java)
                .putExtra(selectedEmojiExtraKey, selectedEmoji)
        }

        private const val selectedBgExtraKey = "SELECTED_BG"
        private const val selectedEmojiExtraKey = "SELECTED_EMOJI"
    }
}
