/*
 * Hosts a Compose form for an eligibility or refund request, backed by a Koin view model built
 * from the FormType passed in the launching intent. The composable collects the view model's flows
 * for actions, form state, refund details, wallet, bank accounts and loading. It sends user input
 * back to the view model's handlers. A local flag switches the bottom sheet between wallet
 * selection and recipient selection. onCreate registers the view model as a lifecycle observer and
 * sets up the file picker before opening the screen. Files, addresses and the result intent are
 * routed through the base-class overrides at the end.
 */
package hr.vellenex.wallet.request.welsavia

import app.analytics.enableEdgeToEdge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.FilePickerController
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.wallet.request.AttachmentRequestActivity
import hr.vellenex.wallet.request.ItemAttachment
import java.io.File
import app.navigation.BenefitRefunds
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.wallet3.BenefitRefundService
import app.resources2.StringResources
import app.toast.SheetContentHost
import welsavia.ui.MobilityRecipientSelectionModal
import welsavia.ui.WalletSelectionModal
import welsavia.ui.SubmitState

class RequestWelsaViaActivity : AttachmentRequestActivity() {
    companion object {
        /**
         * The FormType is stored under the "FORM_TYPE" key, which the viewModel delegate reads
         * back, so the two keys must match.
         */
        fun newIntent(context: Context, formType: FormType): Intent {
            val intent = Intent(context, RequestWelsaViaActivity::class.java)
            intent.putExtra("FORM_TYPE", formType)
            return intent
        }
    }

    private val viewModel: WelsaViaViewModel by viewModel<WelsaViaViewModel> {
        // If the extra is absent, getParcelableExtra yields null and null is handed to the view
        // model as its parameter.
        parametersOf(intent.getParcelableExtra<Parcelable>("FORM_TYPE") as? Parcelable)
    }

    @Composable
    override fun SheetContentHost.drawContent(){
        val actions by viewModel.actions.collectAsStateWithLifecycle(null)
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        val refundDetails by viewModel.refundDetails.collectAsStateWithLifecycle()

        // When true the sheet shows recipient selection, when false wallet selection.
        // onRecipientSelectClicked sets it and each recipient-modal callback clears it.
        var modalVisable by remember { mutableStateOf(false) }
        val selectedWallet by viewModel.wallet.collectAsStateWithLifecycle(null)
        val bankAccounts by viewModel.bankAccounts.collectAsStateWithLifecycle(emptyList())
        
        // Runs again each time actions emits a new value. The initial null supplied to
        // collectAsStateWithLifecycle is skipped by the let.
        LaunchedEffect(actions){
            actions?.let {
                handleAction(it)
            }
        }


        // A null formType, which occurs while refund details are not yet loaded, falls back to the
        // refund title.
        val screenTitle = stringResource(
            when(refundDetails?.formType){
                is FormType.EligibilityRequest -> StringResources.ResourceIds.eligibilityTitle
                is FormType.RefundRequest, null -> StringResources.ResourceIds.refundTitle
            }
        )

        setBodyContent {
            if (modalVisable) {
                // Both selection callbacks wrap the choice in a RefundTarget variant and pass it
                // to the same onBankAccountSelected handler. Each then hides the sheet and clears
                // the flag, so the sheet body returns to wallet selection.
                MobilityRecipientSelectionModal(
                    wallet = selectedWallet,
                    bankAccounts = bankAccounts,
                    onWalletSelected = {
                        viewModel.onBankAccountSelected(BenefitRefundService.RefundTarget.WalletTarget(it))
                        scaffoldState.hideSheet()
                        modalVisable = false
                    },
                    onAccountSelected = {
                        viewModel.onBankAccountSelected(BenefitRefundService.RefundTarget.BankAccountTarget(it))
                        scaffoldState.hideSheet()
                        modalVisable = false
                    },
                    navManager = activityIntentFactory,
                    onCancel = {
                        scaffoldState.hideSheet()
                        modalVisable = false
                    },
                )
            } else {
                // Back press here finishes the whole activity, not just the sheet.
                WalletSelectionModal(
                    title = screenTitle,
                    wallets = refundDetails?.wallets ?: emptyList(),
                    onWalletSelected = {
                        viewModel.onWalletSelected(it)
                        scaffoldState.hideSheet()
                    },
                    onBackPressed = { finish() })
            }
        }

        // viewModel.loading is true once a form exists; refundDetails.submitState covers loading the
        // form and sending it.
        val isSubmitting by viewModel.loading.collectAsStateWithLifecycle()
        
        // While refundDetails is null, isLoading reports PREPARING.
        WelsaViaScreen.ShowScreen(
            state = state,
            isLoading = refundDetails?.submitState ?: SubmitState.PREPARING,
            isSubmitting = isSubmitting,
            onAddressSelected = ::launchAddressPicker,
            onDescriptionChanged = viewModel::onDescriptionChanged,
            onCheckedChanged = viewModel::onCheckedChanged,
            onAttachmentAdded = viewModel::onAttachmentAdded,
            onSubmit = viewModel::onSubmit,
            onRuleSelected = viewModel::onRuleSelected,
            onAmountChanged = viewModel::onAmountChanged,
            onBackPress = { finish() },
            onKilometersCountChanged = viewModel::onKilometersChanged,
            onTripCountChanged = viewModel::onTripCountChanged,
            onMonthChanged = { viewModel.onMonthChanged(it) },
            onRecipientSelectClicked = {
                modalVisable = true
                scaffoldState.showFullscreen()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        lifecycle.addObserver(viewModel)
        // The file controller is assigned before openScreen so it exists once the screen can
        // request attachments.
        getFileController = FilePickerController(this, this)
        openScreen(viewModel, this)
    }

    /**
     * Yields a BenefitRefunds intent only when the current state is an EligibilityState with a
     * non-null wallet. Refund states and a missing wallet give null.
     */
    override fun createResultIntent(): Intent? = viewModel.uiState.value.let {
        (it as? WelsaVia.EligibilityState)?.let { state ->
            state.wallet?.let {
                activityIntentFactory.intentFor(BenefitRefunds(it))
            }
        }
    }

    override fun attachFile(file: File, attachment: ItemAttachment) {
        // Only the attachment's id is forwarded alongside the file; the rest of ItemAttachment is
        // dropped.
        viewModel.onFileAttached(file, attachment.attachmentId)
    }

    override fun onAddressSelected(address: Address) {
        viewModel.onAddressChanged(address)
    }
}
