/*
 * Shows the appearance settings screen and applies the chosen night mode as the view model's state
 * changes. Content collects the state for the UI and a stream of one-off events, showing a toast
 * when a save event arrives. Setting the theme and selecting an icon go straight to the view
 * model. onCreate also subscribes ThemeStateCollector to the same state, so night mode is applied
 * from the activity.
 */
package hr.vellenex.profile.appearance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.coreui.utils.applyNightMode
import app.analytics.enableEdgeToEdge
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.R
import app.toast.SheetContentHost

class AppearanceActivity : ScaffoldActivity() {

    override val route = "app_customization"

    private val viewModel: AppearanceViewModel by viewModel()

    @Composable
    override fun SheetContentHost.Content() {
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // Starts as null before any event, so the effect's first run shows nothing.
        val appearanceState by viewModel.events.collectAsStateWithLifecycle(null)

        // Confirms a saved appearance change with a toast
        LaunchedEffect(appearanceState) {
            // SavedState is a class without its own equality, so each new save is a distinct key.
            // The effect runs again and toasts on every save.
            if (appearanceState is AppearanceState.SavedState) {
                Toast.makeText(
                    this@AppearanceActivity,
                    resources.getString(R.string.appearance_saved_message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        AppearanceScreen(
            uiState,
            viewModel::setTheme,
            viewModel::setAutomaticTheme,
            viewModel::selectIcon,
            ::finish
        )
    }

    // Applies the current theme whenever the screen state changes
    private object ThemeStateCollector: FlowCollector<AppearanceViewModel.ScreenState> {
        override suspend fun emit(value: AppearanceViewModel.ScreenState) {
            applyTheme(value)
        }

        private suspend fun applyTheme(state: AppearanceViewModel.ScreenState) {
            state.currentTheme.applyNightMode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs after edge-to-edge setup, sending each state value to the collector.
        viewModel.state.collectOnLifecycle(collector = ThemeStateCollector)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, AppearanceActivity::class.java)
    }
}
