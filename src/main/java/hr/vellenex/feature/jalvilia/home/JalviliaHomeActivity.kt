/*
 * Shows the home screen inside a scaffold activity and drives its onboarding sheet and recipe flow
 * from the view model's state. The state is collected with lifecycle awareness, and each new value
 * re-runs an effect that shows the sheet fullscreen or hides it. Tapping recipes starts the
 * questions activity through that activity's result contract. A returned error string appears as a
 * failure toast.
 */
package hr.vellenex.feature.jalvilia.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.onboarding3.HomeViewModel
import app.base.activity.ScaffoldActivity
import actionsmenu.ToastType
import jalvilia.home.JalviliaHomeScreen
import hr.vellenex.feature.jalvilia.questions.JalviliaQuestionsActivity
import app.analytics.enableEdgeToEdge
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toast.SheetContentHost

class JalviliaHomeActivity : ScaffoldActivity() {
    override val route: String
        get() = "jalvilia_recipes"
    private val viewModel: HomeViewModel by viewModel()

    @Composable
    override fun SheetContentHost.Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Keeps the onboarding sheet in sync with the screen state.
        LaunchedEffect(state) {
            if (state.isShowingOnboarding) {
                scaffoldState.showFullscreen()
            } else {
                scaffoldState.hideSheet()
            }
        }

        // The contract yields null on success or when no intent comes back. Only a non-null string
        // reaches the toast, so a normal finish shows nothing.
        val launcher = rememberLauncherForActivityResult(
            JalviliaQuestionsActivity.getResultContract()
        ) { error ->
            error?.let {
                scaffoldState.showMessage(it, ToastType.Failure)
            }
        }

        JalviliaHomeScreen(
            state = state,
            onRecipesClick = {
                launcher.launch(Unit)
            },
            onReplayOnBoardingClicked = viewModel::showOnboarding,
            onOnBoardingClosed = viewModel::dismissOnboarding,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object {
        /**
         * The intent carries no extras, so the screen always starts from whatever state its view
         * model loads.
         */
        fun createIntent(context: Context): Intent = Intent(context, JalviliaHomeActivity::class.java)
    }
}
