/*
 * Shows a meal voucher wallet and drives its top-up banner. Once the view is created, it collects
 * the view model's card list and switches top-up on in the transaction adapter when any card
 * allows it. Closing the banner resets filters and marks it dismissed. The other taps open the
 * balance explanation screen or the smart cards list.
 */
package hr.vellenex.wallet.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.common.isTrue
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.onboarding.mealvoucher.MealVoucherBalanceExplanationActivity

class MealVoucherWalletFragment : SingleWalletFragment() {

    override val screenName: String = "wallet_mv"

    private fun observeCards() {
        // retry is called only after collectOnLifecycle returns, so the request starts once the
        // collector is registered.
        viewModel.cards.collectOnLifecycle {
            // hasMV is true when at least one card's topupEnabled passes isTrue. An empty card
            // list gives false, which turns top-up off.
            val hasMV = it.any { c -> c.topupEnabled.isTrue() }.isTrue()
            walletPage.transactionAdapter.topupEnabled = hasMV
            walletPage.transactionAdapter.notifyDataSetChanged()
        }.also { viewModel.retry() }
    }

    override fun onMealVoucherBalanceClicked() {
        startActivity(Intent(requireActivity(), MealVoucherBalanceExplanationActivity::class.java))
    }

    override fun onTopupCloseClicked() {
        viewModel.resetFilters()
        // The dismissal flag is set before the refresh so that the rebind sees it.
        walletPage.transactionAdapter.userDismissedTopup = true
        walletPage.transactionAdapter.notifyDataSetChanged()
    }

    override fun onTopupClicked() {
        startActivity(navigator.intentFor(SmartCardsList()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCards()
    }

    companion object {
        /**
         * error throws IllegalStateException for any wallet type other than MEAL_VOUCHER.
         * Otherwise the wallet is stored under "extra_wallet".
         */
        fun newInstance(wallet: Wallet): MealVoucherWalletFragment {
            (wallet.takeIf { it.walletType == WalletType.MEAL_VOUCHER }
                ?: error("only meal voucher wallet type is allowed here"))
                .let {
                    return MealVoucherWalletFragment().apply { arguments = bundleOf("extra_wallet" to wallet) }
                }
        }
    }
}
