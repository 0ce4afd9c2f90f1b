/*
 * Re-authenticates the user with a password and reports the outcome as the activity result. The
 * IdentificationRequest arrives in the intent that createIntent builds and is handed to
 * ScaViewModel through Koin parameters. onCreate first sets a cancelled result and then wires the
 * buttons to the view model. It collects the loading flag and the login events, and onEvent maps a
 * successful authentication to RESULT_OK and errors to field messages.
 */
package hr.vellenex.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import app.auth.LoginEvent
import app.auth.RecoverPasswordResponse
import app.auth.ScaViewModel
import app.auth.UserAuthenticationResponse
import app.base.ui.BindingActivity
import app.common.ErrorMessageMapper
import app.prefs.PreferenceKeys
import app.result.Err
import app.result.Ok
import hr.vellenex.client.R
import hr.vellenex.coreui.fragment.IdentificationRequest
import hr.vellenex.feature.login.databinding.ActivityConfirmIdentityBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Asks the signed-in user for their password again before a sensitive action, and answers
 * RESULT_OK once the identification view model reports a successful authentication.
 */
class ConfirmIdentityActivity : BindingActivity() {

    override val binding: ActivityConfirmIdentityBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityConfirmIdentityBinding.inflate(layoutInflater)
    }

    private val request: IdentificationRequest by lazy(LazyThreadSafetyMode.NONE) {
        // Throws if the activity was started without createIntent's extra. Being lazy, it is read
        // on first use, when the view model is created.
        requireNotNull(IntentCompat.getParcelableExtra(intent, EXTRA_REQUEST, IdentificationRequest::class.java))
    }

    private val viewModel: ScaViewModel by viewModel { parametersOf(request) }
    private val preferences: PreferenceKeys by inject()
    private val errorMapper: ErrorMessageMapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that back, decline and switch-account all end with RESULT_CANCELED; only
        // onEvent replaces it.
        setResult(RESULT_CANCELED)
        lifecycle.addObserver(viewModel)

        with(binding) {
            titleText.setText(R.string.confirm_identity_title)
            emailText.text = preferences.userEmail.value
            emailInputLayout.setHint(R.string.confirm_identity_password_hint)
            okButton.setText(R.string.confirm_identity_confirm)
            okButton.setOnClickListener {
                // Clears the previous error so that a failed retry shows only the new message.
                emailInputLayout.error = null
                viewModel.submitPassword(emailInput.text?.toString().orEmpty())
            }
            buttonDecline.setText(R.string.confirm_identity_cancel)
            buttonDecline.setOnClickListener { finish() }
            // Only a request that allows it offers to sign in with another account.
            declineButton.isVisible = request.isUserAllowedToChangeAccount
            declineButton.setText(R.string.confirm_identity_change_account)
            declineButton.setOnClickListener {
                // Finishes right away, with the result still cancelled.
                viewModel.switchAccount()
                finish()
            }
        }

        viewModel.isLoading.collectOnLifecycle { loading ->
            binding.progressBar.isVisible = loading
            binding.okButton.setLoading(loading)
        }
        viewModel.uiStates.collectOnLifecycle(collector = ::onEvent)
    }

    /**
     * A successful password recovery and every other event change nothing here.
     */
    private fun onEvent(event: LoginEvent) {
        when (event) {
            is UserAuthenticationResponse -> when (val result = event.result) {
                is Ok -> {
                    setResult(RESULT_OK)
                    finish()
                }
                is Err -> binding.emailInputLayout.error = errorMapper.toMessage(result.error)
            }
            is RecoverPasswordResponse -> if (event.result is Err) {
                binding.emailInputLayout.error = errorMapper.toMessage(event.result.error)
            }
            else -> Unit
        }
    }

    companion object {
        private const val EXTRA_REQUEST = "EXTRA_IDENTIFICATION_REQUEST"

        fun createIntent(context: Context, request: IdentificationRequest): Intent =
            Intent(context, ConfirmIdentityActivity::class.java).putExtra(EXTRA_REQUEST, request)
    }
}
