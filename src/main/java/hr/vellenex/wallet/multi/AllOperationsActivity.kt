/*
 * Screen that shows the operations feed in Compose and turns the user's taps into view-model
 * calls, new screens or dialogs. The screen draws from the view model's uiState, and refresh,
 * paging and back are wired straight to it. The activity is the WalletActionListener for the
 * screen, so every card action comes back through the on… callbacks here. A reimbursement flow is
 * launched through refreshLauncher, and only an OK result from it triggers model.onRefresh().
 * Declining goes through DeclinePaymentDialog, which calls onDeclineReasonEntered with the reason
 * the user typed.
 */
package hr.vellenex.wallet.multi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseActivity
import app.analytics.enableEdgeToEdge
import app.operations.WalletScreenAction
import hr.vellenex.cashflow.payment.DeclinePaymentDialog
import hr.vellenex.cashflow.payment.ReimbursementAmountActivity
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.wallet.operation.OperationDetailBottomSheet
import kotlinx.coroutines.launch
import app.navigation.ManageProfile
import app.navigation.NavigationRepository
import app.payments.operations.OperationsScreen
import app.payments.operations.OperationsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import wallet.composables.WalletActionListener

/**
 * Screen rendering all operations.
 */
class AllOperationsActivity :
    ScaffoldActivity(),
    WalletActionListener,
    DeclinePaymentDialog.PaymentRequestListener {

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, AllOperationsActivity::class.java)
    }

    private val model: OperationsViewModel by viewModel<OperationsViewModel>()

    /**
     * Registered as a field initializer so that registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires; 0 is the code handleActivityResult
     * checks.
     */
    private val refreshLauncher = registerResultLauncher(0)

    // Home navigation repository used to resolve deeplinks for operation CTAs.
    private val operationRepository: NavigationRepository by inject<NavigationRepository>(named("home"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        model.bindViewModel(this)
    }

    @Composable
    override fun SheetContentHost.Content() {
        // Collection pauses while the activity is below STARTED, so the screen recomposes only
        // when it is visible.
        val state by model.uiState.collectAsStateWithLifecycle()
        OperationsScreen(
            uiState = state,
            walletActionListener = this@AllOperationsActivity,
            onLastVisibleItemChanged = model::onLastVisibleItemChanged,
            onRefresh = model::onRefresh,
            onBackPressed = onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onActionSelected(action: WalletScreenAction) {
        // Opening a payment request goes to the view model, and an operation request starts the
        // reimbursement screen for a result; other actions are ignored here.
        if (action is WalletScreenAction.PaymentRequestOpenAction) {
            model.notifyPaymentRequest(action.paymentRequestId)
        } else if (action is WalletScreenAction.OperationRequestAction) {
            refreshLauncher.launch(ReimbursementAmountActivity.createIntent(this, action.extra.id ?: ""))
        }
    }

    override fun onDeclineReasonEntered(message: String?, paymentRequestId: String) {
        // A null reason from the dialog is sent as an empty string, so the view model always gets
        // a non-null message.
        model.declinePaymentRequest(message.orEmpty(), paymentRequestId)
    }

    override fun onSeeAllClicked() {
        // No action on this screen.
    }

    override fun onCtaClicked(cta: OperationTag.Cta) {
        val baseActivity: BaseActivity = this
        // A CTA with no resolvable destination is dropped without doing anything.
        val destination = cta.resolveDestination() ?: return
        // Resolution runs in lifecycleScope, so it is cancelled if the activity is destroyed; a
        // null result starts nothing.
        lifecycleScope.launch {
            operationRepository.resolve(destination, cta.redirectionUrl)?.also { intents ->
                baseActivity.startActivities(intents)
            }
        }
    }

    override fun onRetry() {
        // No action on this screen.
    }

    override fun onKycCardButtonClicked() {
        // No action on this screen.
    }

    override fun onRefresh() {
        model.onRefresh()
    }

    fun onProfileClicked() {
        startActivity(activityIntentFactory.intentFor(ManageProfile))
    }

    override fun onActionClicked(action: WalletScreenAction) {
        if (action is WalletScreenAction.OperationDetailAction) {
            OperationDetailBottomSheet
                .newInstance(OperationDetailBottomSheet.DetailExtra(action.operation))
                .show(supportFragmentManager, "OPERATION_DETAIL_FRAGMENT")
        }
    }

    override fun onActionDismissed(action: WalletScreenAction) {
        // Dismissing a detail cancels the request outright, while a cancel action first asks for a
        // reason through DeclinePaymentDialog.
        if (action is WalletScreenAction.PaymentRequestDetailAction) {
            model.cancelPaymentRequest(action.paymentRequestId)
        } else if (action is WalletScreenAction.PaymentRequestCancelAction) {
            DeclinePaymentDialog
                .newInstance(this, action.paymentRequestId)
                .show(supportFragmentManager, "DECLINE_PAYMENT")
        }
    }

    /**
     * Any other result, including a cancelled reimbursement, leaves the list as it is.
     */
    private fun handleActivityResult(
        requestCode: Int,
        resultCode: Int
    ) {
        // Request code 0 is the one used by refreshLauncher.
        if (resultCode == RESULT_OK && requestCode == 0) {
            model.onRefresh()
        }
    }

    /**
     * The request code is kept in the callback closure rather than passed to the platform, so each
     * launcher reports its own code.
     */
    private fun registerResultLauncher(requestCode: Int): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(requestCode, result.resultCode)
        }
    }
}
