/*
 * Declares the contract the migration activity renders and calls: one observable screen state and
 * one handler per user action, with concrete behaviour in subclasses.
 */
package hr.vellenex.wallet.onboarding.mireza

import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class CurrencyWalletMigrationViewModel : BaseViewModel() {
  /**
   * walletCgpsUrl may be null, and the activity then ignores CGPS taps.
   */
  data class ScreenState(
    val page: Page,
    val bottomModalIsVisible: Boolean,
    val walletCgpsUrl: String?
  )

  enum class Page {
    WALLET_OPENING,
    WALLET_MIGRATING,
  }

  abstract val screenState: StateFlow<ScreenState>

  abstract fun onWalletActivated()

  abstract fun migrateWallet()

  abstract fun onValidateModal()

  abstract fun onCancelClicked()

  abstract fun onBackPressed()
}
