/*
 * Shows the currency wallet onboarding screen and draws one of two pages, picked by the view
 * model's screen state. Back presses and every button go to the view model. The view model's state
 * alone decides which page shows and whether the cancel sheet is open, so the activity keeps no
 * flow state of its own.
 */
package hr.vellenex.wallet.onboarding.mireza

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.openInBrowser
import app.mireza.composables.CancelMigrationModal
import app.mireza.composables.CurrencyWalletMigrationOnboarding
import app.mireza.composables.CurrencyWalletOpenOnboarding
import app.analytics.enableEdgeToEdge
import hr.vellenex.wallet.onboarding.mireza.CurrencyWalletMigrationViewModel.Page.WALLET_MIGRATING
import hr.vellenex.wallet.onboarding.mireza.CurrencyWalletMigrationViewModel.Page.WALLET_OPENING
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost

class CurrencyWalletMigrationActivity : ScaffoldActivity() {
  companion object {
    fun createIntent(context: Context): Intent =
      Intent(context, CurrencyWalletMigrationActivity::class.java)
  }

  /**
   * Koin's viewModel delegate resolves this lazily on first access, and the same instance survives
   * configuration changes.
   */
  private val viewModel: CurrencyWalletMigrationViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    openScreen(viewModel, this)

    // This enabled callback takes over the default back handling, so pressing back does not finish
    // the activity by itself; the view model decides what happens.
    onBackPressedDispatcher.addCallback {
      viewModel.onBackPressed()
    }
  }

  /**
   * A null URL makes the link a no-op instead of opening the browser.
   */
  private fun launchUrl(cgpsUrl: String?) {
    if (cgpsUrl != null) {
      openInBrowser(cgpsUrl, this)
    }
  }

  @Composable
  override fun SheetContentHost.Content() {
    // Collection pauses while the lifecycle is below STARTED, and each new ScreenState recomposes
    // this content.
    val screenState = viewModel.screenState.collectAsStateWithLifecycle()
    val bottomModalVisible = screenState.value.bottomModalIsVisible
    // The cancel sheet follows the modal visibility of the screen state
    if (bottomModalVisible) scaffoldState.show() else scaffoldState.reset()

    when (screenState.value.page) {
      // The CGPS lambda reads screenState.value when tapped, so it opens the latest URL rather
      // than one captured at composition.
      WALLET_OPENING -> CurrencyWalletOpenOnboarding(
        onCtaClick = viewModel::onWalletActivated,
        onCgpsClick = { launchUrl(screenState.value.walletCgpsUrl) }
      )
      WALLET_MIGRATING -> CurrencyWalletMigrationOnboarding(onButtonClick = viewModel::migrateWallet)
    }

    // The modal's content is set on every recomposition; its buttons only call the view model, and
    // whether it shows depends on bottomModalIsVisible above.
    setHeaderContent {
      CancelMigrationModal(
        onCancelClicked = viewModel::onCancelClicked,
        onValidateClicked = viewModel::onValidateModal
      )
    }
  }

}
