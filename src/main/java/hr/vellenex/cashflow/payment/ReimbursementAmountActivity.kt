/*
 * Shows a payment request to be reimbursed, with its amount, optional message, two avatars and the
 * chosen payment method, and lets the user pay or decline it. PaymentViewModel owns the state: a
 * screen-state flow rebinds the views, a LiveData flag shows or hides the submit button, and
 * one-shot navigation events open the card picker, CVV sheet, delete confirmation, decline dialog
 * or verification screen. Choices made in those sheets and dialogs come back through the listener
 * methods and are passed straight to the view model.
 */
package hr.vellenex.cashflow.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import base.BaseViewBindingActivity
import app.base.ui.collectWithLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.CvvBottomSheet
import resources.DimenResources
import app.analytics.enableEdgeToEdge
import app.analytics.loadImage
import app.analytics.rootView
import app.analytics.setOnSafeClickListener
import hr.vellenex.cashflow.databinding.ActivityReimbursementAmountBinding
import hr.vellenex.cashflow.paymentverification.PaymentVerificationActivity
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import hr.vellenex.feature.cardselection.databinding.DialogDeleteYesNoBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.resources2.StringResources

/**
 * DeclinePaymentDialog gets this activity directly as its listener in showDeclineReasonDialog.
 */
class ReimbursementAmountActivity : BaseViewBindingActivity<ActivityReimbursementAmountBinding>(), SelectPaymentMethodBottomSheetFragment.CardSelectedListener, CvvBottomSheet.CvvListener, DeclinePaymentDialog.PaymentRequestListener {

    /**
     * The binding is inflated on first access. LazyThreadSafetyMode.NONE skips locking, so it must
     * only be read on the main thread.
     */
    override val binding: ActivityReimbursementAmountBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityReimbursementAmountBinding.inflate(layoutInflater)
    }

    private val viewModel: PaymentViewModel by viewModel {
        // The id comes only from the extra set in createIntent and is passed to
        // PaymentViewModel when the view model is first created. It is null if the activity
        // is started without that extra.
        parametersOf(intent.getStringExtra(EXTRA_PAYMENT_REQUEST))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The listener runs whenever window insets change and resizes the content margins in
        // applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyWindowInsets)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        viewModel.bindViewModel(this)

        // Each emitted state rebinds the whole screen through onNewScreenState, and collection
        // follows the activity lifecycle.
        collectWithLifecycle(viewModel.screenState, collector = ::onNewScreenState)
        // This flag only sets the button's visibility. Whether it can be tapped is decided
        // separately by the loading flag in onNewScreenState.
        viewModel.buttonEnabled.observe(this) { enabled -> binding.submitButton.isVisible = enabled }
        // Each event kind maps to exactly one UI action. The dialog for OpenDeleteDialog is built
        // inline, while the other events call the helper methods below.
        viewModel.navigationEvents.observe(this) { actionEvents ->
            when (val action = actionEvents.content) {
                is PaymentViewModel.PaymentEvent.OpenCardSelection -> showCardSelection(action)
                is PaymentViewModel.PaymentEvent.OpenCVV -> showCvvDialog(action)
                is PaymentViewModel.PaymentEvent.GoToPaymentVerification -> openPaymentVerification(action)
                is PaymentViewModel.PaymentEvent.OpenDeclineReasonFragment -> showDeclineReasonDialog(action.paymentRequestId)
                is PaymentViewModel.PaymentEvent.OpenDeleteDialog -> {
                    val popup: Context = this@ReimbursementAmountActivity
                    val selectedCard = action.card

                    val dialogBinding = DialogDeleteYesNoBinding.inflate(LayoutInflater.from(popup))
                    val dialogBuilder = MaterialAlertDialogBuilder(popup)
                    dialogBuilder.setView(dialogBinding.root)
                    val alertDialog = dialogBuilder.show()
                    // There are two messages, depending on whether the card is used for top-up.
                    // Both show the card's name, or its masked PAN when the name is null.
                    dialogBinding.messageText.text = if (!selectedCard.isUsedForTopUp)
                        popup.getString(StringResources.delete_card_string, selectedCard.name ?: selectedCard.maskedPan)
                    else popup.getString(StringResources.delete_card_used_for_topup_string, selectedCard.name ?: selectedCard.maskedPan, "19 \u20ac")
                    // The card is deleted before the dialog closes. Cancel closes it
                    // without deleting.
                    dialogBinding.confirmText.setOnSafeClickListener {
                        viewModel.deleteCard(selectedCard)
                        alertDialog.dismiss()
                    }
                    dialogBinding.cancelText.setOnSafeClickListener { alertDialog.dismiss() }
                }
            }
        }

        bindPaymentMethod()
        bindButtons()
    }

    // region bind - ViewState

    private fun onNewScreenState(screenState: PaymentViewModel.ScreenState) {
        binding.paymentOption.valueText.text = screenState.cardText

        // While loading, both the payment option and the submit button are disabled, so a request
        // in progress cannot be started again or have its card changed.
        binding.submitButton.isButtonLoading = screenState.isLoading
        binding.paymentOption.container.isEnabled = !screenState.isLoading
        binding.submitButton.isEnabled = !screenState.isLoading

        bindAvatars(screenState.debitorAvatar, screenState.creditorAvatar)

        // When the amount is null, the amount label and subtitle keep whatever they showed before.
        val amount = screenState.amount
        if (amount != null) {
            bindAmount(amount, screenState.message)
        }
    }

    private fun bindAmount(amount: PriceWithCents, message: String?) {
        binding.amountLabel.text = amount.format()
        binding.subtitleText.text = message
        // The subtitle is hidden when the message is null or empty.
        binding.subtitleText.isGone = message.isNullOrEmpty()
    }

    private fun bindAvatars(debitorAvatar: String?, creditorAvatar: String?) {
        // Both avatars load at the same pixel size, taken from a dimension resource.
        val avatarSize = resources.getDimensionPixelSize(DimenResources.avatar_size)
        binding.leftAvatar.loadImage(debitorAvatar, avatarSize)
        binding.rightAvatar.loadImage(creditorAvatar, avatarSize)
    }

    private fun bindButtons() {
        // The view model decides what paying needs next, such as a card choice, a CVV or
        // verification, and signals it through navigationEvents.
        binding.submitButton.setOnSafeClickListener { viewModel.onPayClicked() }
        binding.helperText.setOnSafeClickListener {
            viewModel.openDeclineReason()
        }
    }

    // endregion

    // region bind - View

    private fun bindPaymentMethod() {
        binding.paymentOption.container.setOnSafeClickListener {
            viewModel.openCardSelection()
        }
    }

    // endregion

    // region Fragment events

    override fun onPotSelected(pot: Pot) = viewModel.selectPot(pot)

    /**
     * A card that is newly added is selected in the same way as an existing card chosen from the
     * list.
     */
    override fun onCreditCardSelected(creditCard: CreditCard) = viewModel.selectCreditCard(creditCard)

    override fun onCreditCardAdded(creditCard: CreditCard) = viewModel.selectCreditCard(creditCard)

    /**
     * This only requests the deletion. The card is removed once the user confirms the
     * OpenDeleteDialog event that the view model sends back.
     */
    override fun onCreditCardRemoved(creditCard: CreditCard) = viewModel.requestDeleteCard(creditCard)

    override fun onWalletSelected(wallet: Wallet) = viewModel.selectWallet(wallet)

    override fun onCvvEntered(cvv: String) {
        viewModel.submitCvv(cvv)
    }

    // endregion

    private fun showCardSelection(action: PaymentViewModel.PaymentEvent.OpenCardSelection) {
        // Each sheet and dialog uses its own fragment tag in supportFragmentManager.
        SelectPaymentMethodBottomSheetFragment.newInstance(action.extra).show(supportFragmentManager, "SELECT_CARD")
    }

    private fun showCvvDialog(action: PaymentViewModel.PaymentEvent.OpenCVV) {
        CvvBottomSheet.newInstance(action.card).show(supportFragmentManager, "CVV")
    }

    private fun showDeclineReasonDialog(paymentRequestId: String) {
        DeclinePaymentDialog.newInstance(this, paymentRequestId).show(supportFragmentManager, "DECLINE_REASON")
    }

    /**
     * The message may be null when no reason is given. Only the message is forwarded.
     */
    override fun onDeclineReasonEntered(message: String?, paymentRequestId: String) {
        viewModel.declinePaymentRequest(message)
    }

    /**
     * The launcher is registered while the field is initialised, so registration happens before
     * the activity starts, as the Activity Result API requires.
     */
    private val startForActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onStartActivityResult)

    // region Navigation

    private fun openPaymentVerification(action: PaymentViewModel.PaymentEvent.GoToPaymentVerification) {
        // The URL and tracking values come unchanged from the event's extra.
        val intent = PaymentVerificationActivity.createIntent(this, action.extra.url, action.extra.trackingId, action.extra.trackingType)
        startForActivityResult.launch(intent)
    }

    // The verification result is not acted upon
    private fun onStartActivityResult(result: ActivityResult) {}

    // endregion

    // region Window insets

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val barInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        val container = binding.contentLayout
        // The top margin takes the status-bar height and the bottom margin the navigation-bar
        // height, while the left and right margins stay as they are. For example, a 24px status
        // bar and a 48px navigation bar give margins of (left, 24, right, 48).
        val margins = container.layoutParams as ViewGroup.MarginLayoutParams
        margins.setMargins(margins.leftMargin, statusInsets.top, margins.rightMargin, barInsets.bottom)
        container.layoutParams = margins
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

    // endregion

    companion object {

        /**
         * The same key is written by createIntent and read in the viewModel factory.
         */
        private const val EXTRA_PAYMENT_REQUEST = "paymentRequestId"

        /**
         * This is the only place the payment request id is put into the intent.
         */
        fun createIntent(context: Context, paymentRequestId: String) = Intent(context, ReimbursementAmountActivity::class.java).apply {
            putExtra(EXTRA_PAYMENT_REQUEST, paymentRequestId)
        }
    }
}
