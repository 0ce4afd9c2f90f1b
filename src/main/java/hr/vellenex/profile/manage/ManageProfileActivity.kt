/*
 * Hosts the profile and security screen and routes its item clicks: each Action either opens
 * another activity or, for ViewModelAction, asks the view model to refresh. The view model comes
 * lazily from the Koin scope and is shared by the composed screen and the observer set up in
 * onCreate.
 */
package hr.vellenex.profile.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.di.owners.getKoinScope
import app.toast.SheetContentHost
import hr.vellenex.kyc.onboarding.KycOnBoardingActivity
import hr.vellenex.profile.password.EditPasswordActivity
import hr.vellenex.profile.user.EditUserProfileActivity
import hr.vellenex.profile.user.incognito.ManageIncognitoActivity
import hr.vellenex.smsverify.SCAActivity

/**
 * Activity for managing the user's profile
 */
class ManageProfileActivity : ScaffoldActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ManageProfileActivity::class.java)
    }

    /**
     * Resolved once on first use, under a lock, so Content and onCreate get the same instance.
     */
    private val viewModel: ManageViewModel by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ManageViewModel>()
    }

    override val route = "profile_security"

    /**
     * The when is exhaustive over the sealed class, so adding an Action fails to compile until it
     * is handled here; a null result means nothing is started.
     */
    private fun onItemClicked(action: Action) {
        (when (action) {
            Action.KycOnboardingAction -> KycOnBoardingActivity.createIntent(this)

            Action.EditUserProfileAction -> EditUserProfileActivity.createIntent(this)

            Action.IncognitoAction -> ManageIncognitoActivity.createIntent(this)

            Action.ViewModelAction -> {
                viewModel.refresh()
                null
            }

            Action.ScaAction -> SCAActivity.createIntent(context = this)

            Action.EditPasswordAction -> EditPasswordActivity.createIntent(context = this)
        })?.let { startActivity(it) }
    }

    @Composable
    override fun SheetContentHost.Content() {
        showScreen(
            viewModel = viewModel,
            onClick = ::onItemClicked,
            onBack = onBackPressedDispatcher::onBackPressed,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        observeViewModel(viewModel, this)
    }
}
