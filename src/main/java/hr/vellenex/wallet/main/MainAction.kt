/*
 * Home-screen actions: a dismiss, or showing onboarding for a wallet type, optionally flagged as a
 * replay or as still loading.
 */
package hr.vellenex.wallet.main

import hr.vellenex.core.remotemodels.wallet.WalletType
import app.wallet.ui.HomeItem

sealed interface MainAction : HomeItem {

    data object Dismiss : MainAction

    data class ShowOnBoarding(
        val type: WalletType,
        val isReplay: Boolean = false,
        val isLoading: Boolean = false
    ) : MainAction
}
