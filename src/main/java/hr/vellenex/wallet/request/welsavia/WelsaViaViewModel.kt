/*
 * Declares the contract a request-form view model fulfils for the refund and eligibility screen.
 * It exposes state flows the screen observes (form state, screen details, wallet, bank accounts,
 * loading) and a SharedFlow of one-off AttachmentEvent actions. It also provides input handlers
 * that mirror the callbacks of WelsaViaScreen.ShowScreen, and it observes the lifecycle as a
 * DefaultLifecycleObserver. onAttachmentAdded takes a picked attachment item, and onFileAttached
 * links a file to an attachment by its id.
 */
package hr.vellenex.wallet.request.welsavia

import androidx.lifecycle.DefaultLifecycleObserver
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.AttachmentEvent
import hr.vellenex.wallet.request.ItemAttachment
import java.io.File
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.wallet3.BenefitRefundService as BankAccountSelection
import welsavia.ui.ScreenState
import app.profile.BaseViewModel

abstract class WelsaViaViewModel : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Carries the same AttachmentEvent type that AttachmentRequestActivity.handleAction dispatches
     * on.
     */
    abstract val actions: SharedFlow<AttachmentEvent>
    abstract val loading: StateFlow<Boolean>
    abstract val wallet: StateFlow<Wallet?>
    abstract val bankAccounts: StateFlow<List<BankAccount>>

    abstract fun onWalletSelected(wallet: Wallet)
    abstract fun onSubmit()
    /**
     * Nullable, while the screen takes a non-null WelsaVia, so callers must skip null
     * before rendering.
     */
    abstract val uiState: StateFlow<WelsaVia?>
    abstract val refundDetails: StateFlow<ScreenState?>
    abstract fun onCheckedChanged(checked: Boolean)
    abstract fun onAddressChanged(address: Address)
    abstract fun onDescriptionChanged(description: String)
    abstract fun onRuleSelected(rule: BenefitRefundRule)
    abstract fun onAmountChanged(amount: String)
    abstract fun onAttachmentAdded(attachment: ItemAttachment)
    abstract fun onFileAttached(file: File, itemAttachmentId: String)
    abstract fun onKilometersChanged(kms: String)
    abstract fun onTripCountChanged(tripCount: String)
    abstract fun onMonthChanged(month: Int)
    /**
     * BankAccountSelection is an import alias for BenefitRefundService, so the parameter type is
     * BenefitRefundService.RefundTarget.
     */
    abstract fun onBankAccountSelected(target: BankAccountSelection.RefundTarget)
}
