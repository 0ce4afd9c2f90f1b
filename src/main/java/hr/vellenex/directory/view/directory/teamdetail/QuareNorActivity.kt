/*
 * Shows one team's member list and opens a profile bottom sheet when a member is tapped.
 * createIntent stores the team id and name as extras. The id becomes the constructor parameter of
 * the view model that Koin builds, and the name becomes the screen title. onCreate turns on
 * edge-to-edge and hands the view model to openScreen, and Content then draws whatever state the
 * view model currently holds.
 */
package hr.vellenex.directory.view.directory.teamdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import app.analytics.enableEdgeToEdge
import app.mapping2.toMate
import app.navigation.MateProfileArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import quarenor.QuareNorScreen
import app.toast.SheetContentHost

class QuareNorActivity : ScaffoldActivity() {
    /**
     * The view model is created lazily, so the TEAM_ID extra is read only on first access, and
     * Koin passes it on as the view model's teamId.
     */
    private val viewModel: QuareNorViewModel by viewModel(parameters = { parametersOf(intent.getStringExtra(TEAM_ID)) })

    companion object {
        private const val TEAM_ID = "team_mate_list_param"
        private const val TEAM_NAME = "team_name_param"
        fun createIntent(context: Context, teamName: String, teamId: String): Intent {
            return Intent(context, QuareNorActivity::class.java).apply {
                putExtra(TEAM_ID, teamId)
                putExtra(TEAM_NAME, teamName)
            }
        }

    }

    @Composable
    override fun SheetContentHost.Content() {

        // The state is null until the LiveData emits, so QuareNorScreen gets a nullable state, and
        // collection stops while the lifecycle is below STARTED.
        val state = viewModel.state.asFlow().collectAsStateWithLifecycle(initialValue = null)

        QuareNorScreen(
            title = intent.getStringExtra(TEAM_NAME).orEmpty(),
            state = state.value,
            onBackPressed = { finish() },
            onMateClicked = {
                   onMateClick(it)
            }
        )
    }

    /**
     * Turns the tapped engagement into a mate and shows the profile sheet under a fixed fragment
     * tag.
     */
    private fun onMateClick(user: UserEngagement) {
        val elementParam =
            MateProfileArgs(mate = user.toMate())
        activityIntentFactory.createBottomSheet(elementParam).show(
            supportFragmentManager,
            "MateProfileBottomSheet"
        )
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openScreen(viewModel, this)
    }

}
