/*
 * Shows the incognito setting screen in Compose. The view model's state is collected with
 * lifecycle awareness, and its two flags, a back action and the toggle callback are passed into
 * ManageIncognitoScreen.
 */
package hr.vellenex.profile.user.incognito

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import incognito.ManageIncognitoScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class ManageIncognitoActivity :
    ScaffoldActivity() {

    /**
     * Resolved lazily through Koin by the abstract type.
     */
    private val viewModel: IncognitoBaseViewModel by viewModel()

    @Composable
    override fun SheetContentHost.Content() {
        // Collection pauses while the activity is below STARTED. Each new state triggers
        // recomposition with fresh values.
        val screenState = viewModel.screenStateFlow.collectAsStateWithLifecycle()
        ManageIncognitoScreen(
            screenState.value.isIncognito,
            screenState.value.isLoading,
            onBackPressedDispatcher::onBackPressed,
            viewModel::onIncognitoStatusChanged
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object IntentFactory {
        fun createIntent(context: Context) = Intent(context, ManageIncognitoActivity::class.java)
    }
}
