/*
 * Runs email and password sign-in on views over LoginViewModelBase. Text edits and the continue
 * button are pushed into the view model. Its state stream drives the loading, input locking and
 * single error line. Its effects open SSO, MFA, password recovery or the FAQ, run the captcha, or
 * finish with RESULT_OK. The SSO and MFA screens report back through activity result launchers,
 * whose success paths call the view model again, so the sign-in flow continues in the view model
 * rather than in this activity.
 */
package hr.vellenex.feature.login.login.old

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import app.base.ui.AuthScreen
import app.base.ui.collectWithLifecycle
import app.navigation.HelpWebView
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import base.BaseViewBindingActivity
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.coreui.activity.executeAndReport
import hr.vellenex.feature.login.databinding.OldLoginActivityBinding
import hr.vellenex.feature.login.login.LoginViewModelBase
import hr.vellenex.feature.login.login.forgotpassword.ForgotPasswordActivity
import hr.vellenex.feature.login.login.mfa.MfaActivity
import hr.vellenex.feature.login.sso.SsoWebActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The email and password sign-in on views (OldLoginActivityBinding), opened when the Compose sign-in
 * (LoginActivity) is switched off. It runs on the same view model and answers its effects as that screen does.
 */
class OldLoginActivity : BaseViewBindingActivity<OldLoginActivityBinding>() {

    private val viewModel by viewModel<LoginViewModelBase>()

    override val binding: OldLoginActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        OldLoginActivityBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field because registerForActivityResult must be called before the activity
     * reaches STARTED. A cancelled MFA screen produces no call at all.
     */
    private val mfaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) viewModel.onMFASuccess()
    }

    /**
     * Both an OK result and the token extra are required. If the extra is not an OAuthAccess, the
     * safe cast passes null to onOAuthSuccess.
     */
    private val ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data?.hasExtra("EXTRA_RESULT_TOKEN") == true) {
            viewModel.onOAuthSuccess(result.data?.getParcelableExtra<Parcelable>("EXTRA_RESULT_TOKEN") as? OAuthAccess)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        viewModel.bindViewModel(this)

        // Every edit pushes the full current text, not a delta.
        binding.emailEditText.doAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        binding.buttonText.doAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        // The sign-in call of the view model (the one LoginActivity's button makes): the bot check, then the token request.
        binding.continueButton.setOnClickListener { viewModel.onLoginClicked() }

        viewModel.state.collectOnLifecycle { state ->
            binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            binding.continueButton.setLoading(state.isLoading)
            // freezeInput locks both fields without hiding the progress state.
            binding.emailEditText.isEnabled = !state.freezeInput
            binding.buttonText.isEnabled = !state.freezeInput
            // A modal error wins over field errors, and of several field errors only the first is
            // shown. For example, no modal error and errors on both fields shows the first field's
            // message.
            val error = state.modalError ?: state.fieldsErrors.firstOrNull()?.errorMessage
            binding.errorText.text = error
            binding.errorText.visibility = if (error == null) View.GONE else View.VISIBLE
        }
        collectWithLifecycle(viewModel.effects, Lifecycle.State.CREATED, ::handleEffect)
    }

    /**
     * Suspending because the captcha branch waits for executeAndReport before it answers the view
     * model. withSSO picks between onRecaptchaVerified and onCaptchaSolved, and any Err goes to
     * onCaptchaFailed.
     */
    private suspend fun handleEffect(effect: LoginViewModelBase.LoginEffect) {
        when (effect) {
            is LoginViewModelBase.LoginEffect.OpenSsoWebView -> ssoLauncher.launch(SsoWebActivity.newIntent(this, effect.url))
            is LoginViewModelBase.LoginEffect.OpenMfaActivity ->
                mfaLauncher.launch(MfaActivity.createIntent(this, effect.username, effect.password))
            is LoginViewModelBase.LoginEffect.LoginSuccess -> {
                // Only a LoginSuccess effect ends this screen with RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }
            is LoginViewModelBase.LoginEffect.PrefillEmail -> startActivity(ForgotPasswordActivity.createIntent(this, effect.email))
            is LoginViewModelBase.LoginEffect.AskForCaptcha -> when (val captcha = executeAndReport(AuthScreen.Login)) {
                is Ok -> if (effect.withSSO) viewModel.onRecaptchaVerified(captcha.value) else viewModel.onCaptchaSolved(captcha.value)
                is Err -> viewModel.onCaptchaFailed()
            }
            is LoginViewModelBase.LoginEffect.GoToFaq ->
                startActivity(activityIntentFactory.intentFor(HelpWebView(effect.url, getString(StringResources.helpTitle))))
        }
    }

    companion object {
        /**
         * The intent carries no extras; email and password are entered here.
         */
        fun createIntent(context: Context): Intent = Intent(context, OldLoginActivity::class.java)
    }
}
