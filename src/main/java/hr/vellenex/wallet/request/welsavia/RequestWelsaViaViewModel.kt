/*
 * Declares the contract for a view model behind a request form that takes a bank account or IBAN,
 * a reason, a note, an address, a wallet, a benefit rule, attachments and a confirmation. Screens
 * read its state flows and send input through the setters, then call submit or submitPayment.
 * One-off outcomes arrive on events. As a DefaultLifecycleObserver, it can also be registered on a
 * lifecycle to react to its callbacks.
 */
package hr.vellenex.wallet.request.welsavia

import androidx.lifecycle.DefaultLifecycleObserver
import co.PaymentForm
import h30.WelsaViaState
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.RequestEvent
import java.io.File
import jq.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class RequestWelsaViaViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract fun setBankAccountId(bankAccountId: String)

    abstract val isEligible: StateFlow<Boolean>

    abstract val bankAccounts: StateFlow<List<BankAccount>>

    abstract val welsaVia: StateFlow<WelsaViaState>

    abstract val uiState: StateFlow<WelsaViaResult>

    /**
     * A SharedFlow holds no required current value, so a collector gets only events emitted while
     * it collects, unless a replay is configured.
     */
    abstract val events: SharedFlow<RequestEvent>

    abstract fun selectBankAccount(index: Int)

    abstract fun setReason(reason: String)

    abstract fun setConfirmed(isConfirmed: Boolean)

    abstract fun selectAddress(address: Address)

    abstract fun selectWallet(wallet: Wallet)

    abstract fun setNote(note: String)

    abstract fun setIban(iban: String)

    abstract fun submit()

    abstract fun setBenefitRule(benefitRule: BenefitRefundRule)

    abstract fun submitPayment(data: PaymentForm.Data)

    abstract fun uploadAttachment(
        file: File,
        itemAttachmentId: String,
    )

    abstract val wallet: StateFlow<Wallet?>

    abstract fun addAttachment(itemAttachment: ItemAttachment)


}
