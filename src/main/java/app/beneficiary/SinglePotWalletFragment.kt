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
import kotlinx.coroutines.flow.C
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SinglePotWalletFragment : SingleWalletFragment() {

    companion object {

        fun newInstance(
            wallet: Wallet,
        ): SinglePotWalletFragment {
            // Only POT wallets are accepted; any other type throws before a fragment exists.
            if (wallet.walletType != WalletType.POT) {
                throw IllegalStateException("only currency wallet type is allowed here")
            }

            return SinglePotWalletFragment().apply {
                // The key must match the one read when the view model is built.
                arguments = bundleOf("extra_wallet" to wallet)
            }
        }
    }

    private val viewModel by viewModel<SinglePotWalletViewModel> {
        // A fragment not built through newInstance has no arguments, so the view model gets a null
        // wallet.
        parametersOf(arguments?.getParcelable<Wallet>("extra_wallet"))
    }

    // Request code 5: final beneficiary selection
    private val beneficiaryLauncher = registerLauncher(5)

    // Request code 4: cash out of the pot
    private val transactionLauncher = registerLauncher(4)

    // Request code 3: cash into the pot
    private val cashinLauncher = registerLauncher(3)

    override fun onPotSelected(pot: Pot) {
        viewModel.onScreenStart()
    }

    override fun onPotEdited(pot: Pot) {
        viewModel.onRetry()
    }

    override fun onPotDeleted(pot: Pot) {
        viewModel.onShareClick()
    }

    override fun onPotShared(pot: Pot) {
        viewModel.onCopyClick()
    }

    override fun onPotDetails(pot: Pot) {
        // A pot without an id opens no detail screen.
        pot.potId?.let {
            startActivity(navigator.createIntent(DetailAction.PotDetail(it)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Nothing is drawn until the wallet state emits its first non-null value.
        val state = walletViewModel.state.collectAsStateWithLifecycle(initialValue = null).value
            ?: return
        val pot = viewModel.selectedPot.collectAsStateWithLifecycle(initialValue = null)
        val scaffoldState = rememberDSScaffoldState()

        renderScreen(
            scaffoldState = scaffoldState,
            wallet = state.wallet,
            viewModel = viewModel,
            onBackPress = requireActivity().onBackPressedDispatcher::onBackPressed,
            onActionsClick = walletViewModel::onShowWalletActions,
            onCashinBind = {
                bindScreen(state)
            },
            onTransactionBind = {
                walletPage.getTransactionAdapter().updatePot(pot.value)
                bindScreenWithChart(state)
            }
        )
    }

    private val screenName = "wallet_pot"

    override fun getAnalyticsScreenName() = screenName

    private fun observeEvents() {
        viewModel.events.C().collectOnLifecycle {
            when (it) {
                is PotNavigation.GoToSelectBeneficiary -> {
                    beneficiaryLauncher.launch(navigator.createIntent(it.settings))
                }

                is PotNavigation.GoToSelectBankAccount -> {
                    // Bank-account withdrawal and spending to a mate share this launcher, so both
                    // return with request code 4.
                    transactionLauncher.launch(navigator.createIntent(SelectBankAccountThenWithdrawPot(it.extra)))
                }

                is PotNavigation.GoToSpendToMate -> {
                    transactionLauncher.launch(
                        navigator.createIntent(
                            CashoutPotToMate(
                                mateExtra = (it.extra.beneficiaryExtra as CreateTransactionActivity.BeneficiaryExtra.MateExtra).mate,
                                potExtra = it.extra.potExtra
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
     * The request code is captured by the callback. Launchers must be registered as fields because
     * registerForActivityResult cannot be called once the fragment is created.
     */
    private fun registerLauncher(requestCode: Int) =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(requestCode, result.resultCode, result.data)
        }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped for every request code, so the view model hears
        // only about flows that finished with RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            5 -> {
                // A missing extra or a value of another type becomes null here, and then nothing
                // is forwarded.
                val selection = data?.getParcelableExtra<Parcelable>("select_final_beneficiary_result_key") as? UserSelectionMetadata
                selection?.let { viewModel.onUserSelectionMetadata(it) }
            }

            // Cash-in (3) and both cash-out routes (4) finish with the same view model call.
            3, 4 -> viewModel.onPayClick()
        }
    }
}
