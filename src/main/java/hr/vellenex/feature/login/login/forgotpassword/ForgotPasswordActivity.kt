/*
 * Runs the forgot-password flow: the activity builds a RecoverPasswordViewModel seeded with the
 * email from its launching intent and renders the view model's state through ForgotPasswordScreen.
 * When the view model emits ResetSent, the activity opens a sheet showing a success modal.
 * Submitting calls executeAndReport in the lifecycle scope and forwards only an Ok result's value
 * to requestPasswordReset.
 */
package hr.vellenex.feature.login.login.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.base.ui.AuthScreen
import app.base.activity.ScaffoldActivity
import app.analytics.enableEdgeToEdge
import hr.vellenex.coreui.activity.executeAndReport
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordEvent.ResetSent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.result.Ok
import app.toast.SheetContentHost

class ForgotPasswordActivity : ScaffoldActivity() {

    /**
     * The factory lambda runs only when the view model is first resolved, which happens in
     * onCreate once the intent is attached; a missing extra passes null.
     */
    private val viewModel: RecoverPasswordViewModel by viewModel { parametersOf(intent.getStringExtra(EMAIL_EXTRA)) }

    @Composable
    override fun SheetContentHost.Content() {
        val alert by viewModel.state.collectAsStateWithLifecycle()

        // With null as the initial value, nothing counts as an event until the flow emits, and the
        // latest event is then kept across recompositions.
        val action = viewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        // Keyed on the action, so the success sheet opens once per new ResetSent rather than on
        // every recomposition.
        LaunchedEffect(action) {
            if (action != null && action is ResetSent) {
                scaffoldState.show()
            }
        }

        setHeaderContent {
            // This uses the same condition as the LaunchedEffect, so the sheet that opens holds
            // the success modal.
            if (action != null && action is ResetSent) {
                ForgotPasswordScreen.showSuccessModal()
            }
        }

        ForgotPasswordScreen.showScreenContent(
            alert,
            viewModel::updateEmail,
            {
                // Verifies the recover-password action before the recovery is reported to the view model
                lifecycleScope.launch {
                    val result = executeAndReport(AuthScreen.RecoverPassword)
                    // Any result other than Ok leaves the view model untouched, so no reset is
                    // requested.
                    if (result is Ok) {
                        viewModel.requestPasswordReset(result.value)
                    }
                }
            },
            onBackPressedDispatcher::onBackPressed,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openScreen(
            vm = viewModel,
            screen = this
        )
    }

    companion object {
        /**
         * createIntent writes under this key and the view model factory reads it, so both sides
         * use the same key.
         */
        private const val EMAIL_EXTRA = "EMAIL_EXTRA"
        fun createIntent(
            context: Context,
            email: String?
        ): Intent {
            return Intent(context, ForgotPasswordActivity::class.java)
                .putExtra(EMAIL_EXTRA, email)
        }
    }
}
