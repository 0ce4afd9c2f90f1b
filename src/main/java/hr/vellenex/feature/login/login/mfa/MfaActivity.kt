/*
 * Hosts the multi-factor sign-in screen. The username and password arrive as intent extras and are
 * passed to the view model when Koin creates it. The Compose content draws MfaScreen from the view
 * model's screen state. Every user action goes through submitVerification, which runs
 * executeAndReport and then either submits with the resulting token or asks the view model to show
 * an error. A Finished event sets RESULT_OK and closes the activity, so the caller learns of
 * success through the activity result.
 */
package hr.vellenex.feature.login.login.mfa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.base.activity.ScaffoldActivity
import app.analytics.enableEdgeToEdge
import hr.vellenex.coreui.activity.executeAndReport
import hr.vellenex.feature.login.login.mfa.changeemail.ChangeEmailActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.result.Err
import app.result.Ok
import app.base.ui.AuthScreen
import app.toast.SheetContentHost
import app.mfa.MfaScreen

class MfaActivity : ScaffoldActivity() {

    /**
     * The extras are read lazily on first access. Any extra missing from the intent reaches the
     * view model as null.
     */
    private val viewModel: MfaViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(USERNAME_EXTRA),
            intent.getStringExtra(PASSWORD_EXTRA),
        )
    }

    companion object {

        fun createIntent(context: Context, username: String, password: String): Intent {
            return Intent(context, MfaActivity::class.java)
                .putExtra(USERNAME_EXTRA, username)
                .putExtra(PASSWORD_EXTRA, password)
        }

        private const val USERNAME_EXTRA = "username"
        private const val PASSWORD_EXTRA = "password"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
    }

    @Composable
    override fun SheetContentHost.Content() {

        val state by viewModel.screenState.collectAsStateWithLifecycle()

        // Keyed on Unit, so the collection starts once when the content enters composition and is
        // not restarted on recomposition.
        LaunchedEffect(Unit) {
            viewModel.events.collect { event ->
                when (event) {
                    is MfaViewModel.Event.Finished -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }

        // Code entry sends the code with no factor, and resend by text sends "sms". Resend by
        // email sends neither, and the view model treats that as an email resend when the server
        // reports a missing code.
        MfaScreen(
            isLoading = state.isLoading,
            error = state.error,
            isCodeResentByText = state.isCodeResentByText,
            isCodeResentByEmail = state.isCodeResentByEmail,
            onBack = ::finish,
            onMfaCodeEntered = { submitVerification(it, null) },
            onResendText = { submitVerification(null, "sms") },
            onResendEmail = { submitVerification(null, null) },
            onChangeEmail = { startActivity(ChangeEmailActivity.createIntent(this@MfaActivity)) },
        )
    }

    /**
     * Runs in lifecycleScope, so the work stops if the activity is destroyed first. The Ok value
     * becomes the recaptchaToken for the submit.
     */
    private fun submitVerification(code: String?, secondaryFactor: String?) {
        lifecycleScope.launch {
            val result = executeAndReport(AuthScreen.Login)
            if (result is Ok) {
                viewModel.submitCode(
                    code = code,
                    secondaryFactor = secondaryFactor,
                    recaptchaToken = result.value,
                )
            }
            if (result is Err) {
                viewModel.showError()
            }
        }
    }
}
