package hr.vellenex.profile.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import hr.vellenex.coreui.activity.executeAndReport
import androidx.activity.enableEdgeToEdge
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.activity.ScaffoldActivity
import app.base.ui.AuthScreen
import app.base.ui.setSecureFlag
import app.toast.SheetContentHost

/**
 * Hosts the password edit screen. On [EditPasswordViewModel.EditPasswordEvent.DismissEvent] it sets the
 * result OK, shows the success sheet and finishes once that sheet is dismissed; each
 * [EditPasswordViewModel.EditPasswordEvent.SubmitEvent] is verified before the result goes back to the view model.
 */
class EditPasswordActivity : ScaffoldActivity() {

    private val viewModel: EditPasswordViewModel by viewModel()

    @Composable
    override fun SheetContentHost.drawContent() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Starts as null, so nothing is dismissed before the first event arrives.
        val event = viewModel.events.collectAsStateWithLifecycle(null).value

        viewModel.observeSharedEvents()

        // Keyed on event, so this runs again for each new event; on DismissEvent the result is
        // OK, and the activity finishes only after the sheet is dismissed.
        LaunchedEffect(event) {
            if (event is EditPasswordViewModel.EditPasswordEvent.DismissEvent) {
                setResult(RESULT_OK)
                scaffoldState.show(onDismiss = { finish() })
            }
        }

        setHeaderContent {
            if (event is EditPasswordViewModel.EditPasswordEvent.DismissEvent) showSuccessModal()
        }

        showScreenContent(state, viewModel::onSubmitClicked) { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setSecureFlag()

        // Only SubmitEvent is handled here; its result from executeAndReport for
        // AuthScreen.RecoverPassword goes back through onRecaptchaResult. This is collected in
        // onCreate, outside drawContent, so recomposition does not restart it.
        viewModel.events.filterIsInstance<EditPasswordViewModel.EditPasswordEvent.SubmitEvent>().collectOnLifecycle {
            viewModel.onRecaptchaResult(executeAndReport(AuthScreen.RecoverPassword))
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, EditPasswordActivity::class.java)
    }
}
