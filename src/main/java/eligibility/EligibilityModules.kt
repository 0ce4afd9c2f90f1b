/*
 * Koin module binding EligibilityViewModel to a SearchViewModel built from a caller-supplied
 * Wallet.
 */
package eligibility

import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.eligibilitycomponent.EligibilityViewModel
import hr.vellenex.feature.eligibilitycomponent.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val eligibilityModule = module {
    viewModel<EligibilityViewModel> { (wallet: Wallet) -> SearchViewModel(wallet, get(), get()) }
}
