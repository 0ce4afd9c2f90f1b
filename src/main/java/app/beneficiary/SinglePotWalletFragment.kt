/*
 * Shows one pot-type wallet and sends the pot's navigation events on to other screens. newInstance
 * stores the wallet under "extra_wallet", and the pot view model is created lazily from that same
 * argument, so the key must match in both places. Once the view is created, events from the pot
 * view model start activities through three result launchers, each tied to a request code.
 * Successful results return through handleActivityResult to the pot view model. drawContent
 * renders the screen from the base view model's state together with the pot view model's selected
 * pot.
 */
package app.beneficiary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.CashoutPotToMate
import app.navigation.DetailAction
import app.navigation.SelectBankAccountThenWithdrawPot
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.toast.rememberDSScaffoldState
import hr.vellenex.cashflow.cashin.pot.CashinPotActivity
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.SingleWalletFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SinglePotWalletFragment : SingleWalletFragment() {

    companion object {

        /**
         * Throws IllegalStateException for any wallet whose type is not POT, so only pot wallets
         * reach this fragment.
         */
        fun newInstance(
            wallet: Wallet,
        ): SinglePotWalletFragment {
            if (wallet.walletType != WalletType.POT) {
                throw IllegalStateException("only currency wallet type is allowed here")
            }

            return SinglePotWalletFragment().apply {
                arguments = bundleOf("extra_wallet" to wallet)
            }
        }
    }

    /**
     * Resolved through Koin on first access; if the fragment has no arguments, the wallet
     * parameter passed in is null.
     */
    private val potViewModel by viewModel<SinglePotWalletViewModel> {
        parametersOf(arguments?.getParcelable<Wallet>("extra_wallet"))
    }

    // Request code 5: final beneficiary selection
    private val beneficiaryLauncher = registerLauncher(5)

    // Request code 4: cash out of the pot
    private val transactionLauncher = registerLauncher(4)

    // Request code 3: cash into the pot
    private val cashinLauncher = registerLauncher(3)

    override fun onPotSelected(pot: Pot) {
        potViewModel.onScreenStart()
    }

    override fun onPotEdited(pot: Pot) {
        potViewModel.onRetry()
    }

    override fun onPotDeleted(pot: Pot) {
        potViewModel.onShareClick()
    }

    override fun onPotShared(pot: Pot) {
        potViewModel.onCopyClick()
    }

    override fun onPotDetails(pot: Pot) {
        // Nothing opens when the pot has no id.
        pot.potId?.let {
            startActivity(navigator.createIntent(DetailAction.PotDetail(it)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only after the view exists, because it is tied to the fragment's
        // lifecycle.
        observeEvents()
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Until the first state value arrives, the composable returns early and draws nothing.
        val state = viewModel.state.collectAsStateWithLifecycle(initialValue = null).value
            ?: return
        val pot = potViewModel.selectedPot.collectAsStateWithLifecycle(initialValue = null)
        val scaffoldState = rememberDSScaffoldState()

        Screen(
            toastSheetState = scaffoldState,
            wallet = state.wallet,
            viewModel = potViewModel,
            onPrimaryAction = requireActivity().onBackPressedDispatcher::onBackPressed,
            onSecondaryAction = viewModel::showActions,
            onBindingChanged = {
                bindScreen(this, state)
            },
            onBindingReady = {
                walletPage.transactionAdapter.pot = pot.value
                bindScreenWithChart(this, state)
            }
        )
    }

    override val screenName: String? = "wallet_pot"

    private fun observeEvents() {
        // Each event maps to one launcher: beneficiary selection uses code 5, bank-account
        // withdrawal and spending to a mate share code 4, and cash-in uses code 3.
        potViewModel.events.collectOnLifecycle {
            when (it) {
                is PotNavigation.GoToSelectBeneficiary -> {
                    beneficiaryLauncher.launch(navigator.createIntent(it.settings))
                }

                is PotNavigation.GoToSelectBankAccount -> {
                    transactionLauncher.launch(navigator.createIntent(SelectBankAccountThenWithdrawPot(it.extra)))
                }

                is PotNavigation.GoToSpendToMate -> {
                    // This event is expected to carry a mate beneficiary; any other kind of
                    // beneficiary extra fails the cast with ClassCastException.
                    transactionLauncher.launch(
                        navigator.createIntent(
                            CashoutPotToMate(
                                beneficiary = (it.extra.beneficiary as CreateTransactionActivity.BeneficiaryExtra.MateExtra).mate,
                                pot = it.extra.pot
                            )
                        )
                    )
                }

                is PotNavigation.GoToCashin -> {
                    cashinLauncher.launch(CashinPotActivity.createIntent(requireContext(), it.extra))
                }
            }
        }
    }

    /**
     * Wraps a StartActivityForResult launcher so the given request code travels with its callback,
     * letting one handler tell the three flows apart.
     */
    private fun registerLauncher(requestCode: Int) =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(requestCode, result.resultCode, result.data)
        }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped before any request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            5 -> {
                // A missing intent, a missing extra, or a value of another type all give null, and
                // then the view model is not called.
                val selection = data?.getParcelableExtra<Parcelable>("select_final_beneficiary_result_key") as? UserSelectionMetadata
                selection?.let { potViewModel.onUserSelectionMetadata(it) }
            }

            // Both cash-in and cash-out results lead to the same view model call.
            3, 4 -> potViewModel.onPayClick()
        }
    }
}
