/*
 * Shows a screen that lists the user's saved payment cards and bank accounts, lets the user add
 * either one through a fullscreen sheet, and deletes one after a yes/no dialog. Content() collects
 * the three view models' flows, and each add click stores a MyCardsState in sheetContent, which
 * picks the form the sheet body draws, before opening the sheet. A card event from the card form
 * or a new bank account closes the sheet again. onCreate binds the view models and asks the
 * payments client for a card-recognition pending intent. When that request succeeds, the form's
 * scan action launches the intent through intentSenderLauncher, and onScanResult copies the card
 * number and expiry it reads back into the card form.
 */
package hr.vellenex.feature.cardselection.mycards

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.bankaccount.add.AddBankAccountFormFullscreenModal
import app.bankaccount.add.AddBankAccountViewModel
import addbankaccount.AddBankAccountFormData
import app.cardform.AddBankCardFormFullscreenModal
import app.cardform.CardEvent
import app.cardform.CardFormViewModelBase
import com.google.android.gms.wallet.PaymentCardRecognitionIntentRequest
import com.google.android.gms.wallet.PaymentCardRecognitionResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.DismissDialogClickListener
import app.analytics.enableEdgeToEdge
import app.analytics.onDebouncedClick
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.cardselection.databinding.DialogDeleteYesNoBinding
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.Err
import app.result.Ok
import com.google.android.gms.wallet.PaymentsClient
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import app.resources2.StringResources
import tasks.coroutines.awaitTask

class MyPersonalCardsActivity : ScaffoldActivity() {

    /**
     * Set only by the Ok branch in onCreate. It stays null before the request finishes, after an
     * Err, or when the result value is null.
     */
    private var pendingIntent: PendingIntent? = null

    private val cardListViewModel by viewModel<MyCardsViewModel>()
    private val cardFormViewModel by viewModel<CardFormViewModelBase>()
    private val bankAccountViewModel by viewModel<AddBankAccountViewModel>()
    private val cardRecognitionRepository: PaymentsClient by inject()

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity reaches the started state. Each scan result is handed to onScanResult.
     */
    private val intentSenderLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            onScanResult(result)
        }

    override val route: String = "personal_cards"

    @Composable
    override fun SheetContentHost.Content() {
        // Null until the bank account view model first emits. It becomes an empty string through
        // orEmpty when the bank account form is opened.
        val message by bankAccountViewModel.messageFlow.collectAsStateWithLifecycle(null)
        // Emits a timestamp whenever a card event or a new bank account arrives; used to close the sheet.
        val sheetState = remember {
            // remember keeps one merged flow across recompositions, so collection is not restarted
            // each time. Mapping every event to the current time gives each emission a new value,
            // so two events in a row still change the state.
            merge(
                cardFormViewModel.sharedEvents
                    .filterIsInstance<CardEvent>()
                    .map { },
                bankAccountViewModel.bankAccountFlow.map { },
            ).map { System.currentTimeMillis() }
        }.collectAsStateWithLifecycle(null)
        val cardList by cardListViewModel.state.collectAsStateWithLifecycle()

        // Null until the first add click, and while it is null the sheet body draws nothing. It
        // keeps its last value after the sheet is hidden.
        var sheetContent: MyCardsState? by remember {
            mutableStateOf(null)
        }

        // Keyed on the timestamp, so the effect runs again for every emission. The check below
        // skips the initial null, so the sheet is not hidden on first composition.
        LaunchedEffect(sheetState.value) {
            if (sheetState.value != null) {
                scaffoldState.hideSheet()
            }
        }

        setBodyContent {
            sheetContent?.also { sheetContent ->
                when (sheetContent) {
                    is MyCardsState.ErrorState -> {
                        // The bank account form always opens with empty name, IBAN and email
                        // fields. The submit lambda destructures the entered triple straight into
                        // submitBankAccount, and the form shows the message captured in the state.
                        val data = AddBankAccountFormData("", "", "")
                        AddBankAccountFormFullscreenModal(
                            data,
                            { scaffoldState.hideSheet() },
                            { (name, iban, email) ->
                                bankAccountViewModel.submitBankAccount(name, iban, email)
                            },
                            message = sheetContent.error
                        )
                    }

                    is MyCardsState.LoadingState -> {
                        // Form state is collected only while the card form branch is composed.
                        // Every field change and the submit action go straight to
                        // cardFormViewModel.
                        val formState by cardFormViewModel.formState.collectAsStateWithLifecycle()

                        AddBankCardFormFullscreenModal(
                            formState,
                            onHolderNameChange = cardFormViewModel::updateHolderName,
                            onNumberChange = cardFormViewModel::updateCardNumber,
                            onCVCChange = cardFormViewModel::updateCvc,
                            onExpirationDateChange = cardFormViewModel::updateExpiryDate,
                            onCardNameChange = cardFormViewModel::updateDisplayName,
                            onBankCardFormValidate = cardFormViewModel::submitCard,
                            onBackPressed = { scaffoldState.hideSheet() },
                            startScan = {
                                onScanClicked()
                            },
                        )
                    }
                }
            }
        }

        // Opening an account or a card from the list only shows a confirmation dialog. The delete
        // call on cardListViewModel runs only after the user confirms.
        MyPersonalCardsContent(
            cardList.items,
            onAddBeneficiaryClick = {
                sheetContent = MyCardsState.ErrorState(message.orEmpty())
                scaffoldState.showFullscreen()
            },
            onAddCardClick = {
                sheetContent = MyCardsState.LoadingState
                scaffoldState.showFullscreen()
            },
            onBankAccountClick = {
                showDeleteDialog(it) { cardListViewModel.deleteBeneficiary(it) }
            },
            onCreditCardClick = {
                showDeleteCardDialog(it)
            },
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
        )
    }

    /**
     * Returns without touching the form when the result carries no data intent or no recognition
     * result can be read from it.
     */
    private fun onScanResult(result: ActivityResult) {
        val creditCard = result.data?.let {
            PaymentCardRecognitionResult.getFromIntent(it)
        } ?: return

        val expiry = creditCard.creditCardExpirationDate
        // The month is zero-padded to two digits, so 3 becomes "03". The year is written in plain
        // digits without padding.
        val month = expiry?.month?.let { String.format("%02d", it) }
        val year = expiry?.year?.let {
            String.format("%d", it)
        }
        // Either part of the expiry may be null when the scan did not read a date, and it is
        // passed on as an empty string.
        cardFormViewModel.updateExpiry(
            creditCard.pan,
            month.orEmpty(),
            year.orEmpty(),
        )
    }

    /**
     * Precondition: pendingIntent must already be set by onCreate's recognition request. If it is
     * null, requireNotNull throws before anything is launched.
     */
    private fun onScanClicked() {
        val intentSender = requireNotNull(pendingIntent).intentSender
        intentSenderLauncher.launch(
            IntentSenderRequest.Builder(intentSender).build(),
        )
    }

    /**
     * The dialog is shown first and filled in afterwards. The title is set and the message line is
     * hidden. Confirm passes the account to onClick and then dismisses the dialog, and cancel only
     * dismisses it.
     */
    private fun showDeleteDialog(beneficiary: BankAccount, onClick: (BankAccount) -> Unit) {
        val viewBinding = DialogDeleteYesNoBinding.inflate(
            LayoutInflater.from(applicationContext),
        )
        val builder = MaterialAlertDialogBuilder(this)
            .setView(viewBinding.root)
        val dialog = builder.show()
        viewBinding.footerText.text =
            getString(StringResources.delete_bank_account_title)
        viewBinding.messageText.visibility = View.GONE
        viewBinding.confirmText.onDebouncedClick {
            onClick(beneficiary)
            dialog.dismiss()
        }
        viewBinding.cancelText.onDebouncedClick {
            dialog.dismiss()
        }
    }

    /**
     * The message names the card by its name, falling back to the masked PAN when the name is
     * null. Cards used for top-up get a separate message that also takes a fixed amount string.
     * The shown dialog is returned to the caller.
     */
    private fun showDeleteCardDialog(
        card: CreditCard,
    ): AlertDialog {
        val viewBinding = DialogDeleteYesNoBinding.inflate(
            LayoutInflater.from(this),
        )
        val builder = MaterialAlertDialogBuilder(this)
            .setView(viewBinding.root)
        val dialog = builder.show()
        val text =
            when (card.isUsedForTopUp) {
                false -> getString(
                    StringResources.delete_card_message,
                    card.name ?: card.maskedPan,
                )

                true -> getString(
                    StringResources.delete_top_up_card_message,
                    card.name ?: card.maskedPan,
                    "19 \u20ac",
                )
            }

        viewBinding.messageText.text =
            text
        // The card is deleted through cardListViewModel before the dialog is dismissed. Cancel
        // dismisses it through DismissDialogClickListener.
        viewBinding.confirmText.onDebouncedClick {
            cardListViewModel.deleteCreditCard(card)
            dialog.dismiss()
        }
        viewBinding.cancelText.onDebouncedClick(DismissDialogClickListener(dialog))
        return dialog
    }

    /**
     * The view models are bound before the recognition request starts. The request runs in
     * lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.enableEdgeToEdge()
        cardListViewModel.bindViewModel(this)
        cardFormViewModel.bindViewModel(this)
        bankAccountViewModel.bindViewModel(this)

        lifecycleScope.launch {
            val result = cardRecognitionRepository.getPaymentCardRecognitionIntent(
                PaymentCardRecognitionIntentRequest.getDefaultInstance()
            ).awaitTask()
            // Ok stores the recognition pending intent and marks the device as supported in the
            // card form. Err marks it unsupported, and pendingIntent stays null.
            if (result is Ok) {
                pendingIntent = result.value?.paymentCardRecognitionPendingIntent
                cardFormViewModel.updateDeviceSupport(true)
            }
            if (result is Err) {
                cardFormViewModel.updateDeviceSupport(false)
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity. Starting it is left to the caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MyPersonalCardsActivity::class.java)
        }
    }
}
