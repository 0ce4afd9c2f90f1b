/*
 * Runs the screen for paying into a pot. The view model supplies screen state and one-shot events,
 * and this activity turns each event into a bottom sheet, the delete modal, a browser visit or
 * another activity. The pot and the optional beneficiary travel as intent extras: createIntent
 * writes them and the view model factory reads them back. A verification screen's result code and
 * payment status go back to the view model, while the transaction result screen's outcome is
 * passed straight on to this activity's caller. Callbacks from the card and CVV sheets arrive
 * through the two listener interfaces and are forwarded to the view model.
 */
package hr.vellenex.cashflow.cashin.pot

import app.analytics.enableEdgeToEdge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.common.openInBrowser
import app.dialogs.CvvBottomSheet
import app.dialogs.DeleteCreditCardModal
import hr.vellenex.cashflow.cashin.pot.PotViewModel.PotEvent
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.cashflow.paymentverification.PaymentVerificationActivity
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost

internal class CashinPotActivity : ScaffoldActivity(), SelectPaymentMethodBottomSheetFragment.CardSelectedListener, CvvBottomSheet.CvvListener {

    /**
     * Only createIntent reads this holder; it stores its two values as separate extras rather than
     * parcelling the holder itself.
     */
    @Parcelize
    data class CashinPotExtra(
        val pot: Pot,
        val beneficiary: Mate?,
    ) : Parcelable

    /**
     * The extras are read when the view model is first created, in the order pot then beneficiary;
     * a missing beneficiary extra arrives as null.
     */
    private val viewModel: PotViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Pot>("pot"),
            intent.getParcelableExtra<Mate>("beneficiary"),
        )
    }

    /**
     * Both launchers are registered as property initializers, so they are registered before the
     * activity starts, as the activity result API requires.
     */
    private val createTransactionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleActivityResult,
    )

    /**
     * Results from the payment verification screen are handled by handleCreateTransactionResult.
     */
    private val paymentVerificationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleCreateTransactionResult,
    )

    private fun showSelectCardSheet(action: PotViewModel.PotEvent.OpenCardSelection) {
        SelectPaymentMethodBottomSheetFragment
            .newInstance(action.extra)
            .show(supportFragmentManager, "SELECT_CARD")
    }

    private fun showCvvSheet(action: PotViewModel.PotEvent.OpenCVV) {
        CvvBottomSheet
            .newInstance(action.card)
            .show(supportFragmentManager, "CVV")
    }

    /**
     * A result without intent data is dropped, so the view model never hears about it and no
     * status is parsed.
     */
    private fun handleCreateTransactionResult(result: ActivityResult) {
        val data = result
            .data
            ?: return

        val status = PaymentStatus.fromIntent(data)
        viewModel.onPaymentResult(result.resultCode, status)
    }

    // Passes the result of the transaction result screen on to the caller.
    private fun handleActivityResult(result: ActivityResult) {
        finishWithResult(result.resultCode, result.data)
    }

    private fun launchCreateTransactionResult(extra: CreateTransactionResultActivity.Extra) {
        val intent = CreateTransactionResultActivity.createIntent(this, extra)
        createTransactionLauncher.launch(intent)
    }

    private fun launchPaymentVerification(action: PotViewModel.PotEvent.GoToPaymentVerification) {
        val intent = PaymentVerificationActivity.createIntent(
            this,
            action.extra.url,
            action.extra.trackingId,
            action.extra.trackingType,
        )
        paymentVerificationLauncher.launch(intent)
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state by viewModel.observeState().collectAsStateWithLifecycle()
        // Events start as null, and the latest event stays as the value until another one arrives,
        // so the effect below runs once per new event.
        val action = viewModel.observeEvents().collectAsStateWithLifecycle(null).value
        val keyboardController = LocalSoftwareKeyboardController.current

        LaunchedEffect(action) {
            if (action == null) return@LaunchedEffect

            if (action is PotEvent.GoToResult) {
                launchCreateTransactionResult((action as PotEvent.GoToResult).extra)
            } else if (action is PotEvent.OpenDeleteBottomModal) {
                // This opens the scaffold sheet whose content is the delete modal set up in
                // setHeaderContent below.
                scaffoldState.show()
            } else if (action is PotEvent.OpenCardSelection) {
                // The software keyboard, if one is present, is hidden before the card sheet is
                // shown.
                keyboardController?.hide()
                showSelectCardSheet(action as PotEvent.OpenCardSelection)
            } else if (action is PotEvent.GoToPaymentVerification) {
                launchPaymentVerification(action as PotEvent.GoToPaymentVerification)
            } else if (action is PotEvent.OpenCVV) {
                showCvvSheet(action as PotEvent.OpenCVV)
            } else if (action is PotEvent.Close) {
                // Close resets the scaffold sheet, which dismisses the delete modal.
                scaffoldState.reset()
            } else if (action is PotEvent.GoToUrl) {
                openInBrowser((action as PotEvent.GoToUrl).url, this@CashinPotActivity)
            }
        }

        // The modal is composed only while the current event is OpenDeleteBottomModal, so any
        // later event removes it from the header.
        setHeaderContent {
            (action as? PotEvent.OpenDeleteBottomModal)?.let {
                DeleteCreditCardModal(
                    it.card,
                    viewModel::onDeleteCardConfirmed,
                    viewModel::onDeleteCardCancelled,
                )
            }
        }

        // The screen's callbacks are all view model methods except back, which goes to the
        // back-press dispatcher.
        CashinPotScreenContent(
            state,
            viewModel::onAmountChanged,
            viewModel::onPaymentOptionClicked,
            viewModel::onPrimaryButtonClick,
            viewModel::onHideContributionChanged,
            viewModel::onCgpsChecked,
            viewModel::onVerifyClick,
            onBackPressedDispatcher::onBackPressed,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.bindViewModel(this)
    }

    // region CvvListener
    override fun onCvvEntered(cvv: String) {
        viewModel.onCvvChanged(cvv)
    }
    // endregion

    // region PaymentMethodListener
    override fun onCreditCardAdded(creditCard: CreditCard) {
        // A newly added card is listed and selected.
        viewModel.onCardAdded(creditCard)
    }

    override fun onCreditCardSelected(creditCard: CreditCard) {
        // A tap selects the card.
        viewModel.onCardSelected(creditCard)
    }

    override fun onWalletSelected(wallet: Wallet) {
        viewModel.onWalletSelected(wallet)
    }

    /**
     * Returning Nothing means any call ends by throwing IllegalStateException with this message.
     */
    override fun onPotSelected(pot: Pot): Nothing {
        error("pots shouldn't be selected on this screen")
    }

    override fun onCreditCardRemoved(creditCard: CreditCard) {
        // Removing a card from the sheet asks through the delete modal first.
        viewModel.onDeleteCardClicked(creditCard)
    }
    // endregion

    companion object {
        /**
         * The extra keys here must match the ones the view model factory reads back, or the view
         * model gets nulls.
         */
        fun createIntent(context: Context, extra: CashinPotExtra) = Intent(context, CashinPotActivity::class.java)
            .putExtra("pot", extra.pot)
            .putExtra("beneficiary", extra.beneficiary)
    }
}
