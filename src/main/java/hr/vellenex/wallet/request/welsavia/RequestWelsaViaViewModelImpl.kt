/*
 * Drives a request form for a benefits wallet: it picks a wallet, builds the matching form state,
 * takes user edits, loads refund rules and sends the finished request. Form content lives in
 * formState, exposed as uiState, while loadingState carries the wallet list and the LOADING or
 * IDLE stage, and eventFlow carries one-off events such as Submitted or ChooseWallet. onCreate
 * loads wallets and either selects the only one or asks for a choice. selectWallet and
 * setConfirmed rebuild formState, and the init collector fetches rules whenever an eligible form
 * without rules appears, which in turn calls setBenefitRule. Setters only touch the form variants
 * that hold their field, and onValidateClicked dispatches to the send method for the current
 * variant.
 */
package hr.vellenex.wallet.request.welsavia

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.BankAccountRepository
import co.KycRepository
import co.UserRequestRepository
import co.UserRequestRepository.RequestTarget
import co.UserRequestRepository.RequestType
import co.WalletRepository
import f30.AttachmentId
import f30.AttachmentType
import f30.ItemAttachmentFactory
import h10.Loaded
import h10.Result
import h10.Success
import h30.FormField
import h30.WelsaViaState
import h30.RefundStatus
import h30.associateById
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.BenefitRefundRuleFrequency
import hr.vellenex.core.remotemodels.BenefitRefundRuleType
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.satisfaction.MerchantAddress
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.RequestEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import lm.TemporalFormatter
import q30.amountRegex
import xm.R
import yn.Khronos
import java.io.File
import java.util.EnumSet
import java.util.UUID

/**
 * The form type given here stays fixed; selectWallet derives a new one from it on each call rather
 * than storing it.
 */
class RequestWelsaViaViewModelImpl(
    private val formType: FormType,
    private val walletRepository: WalletRepository,
    private val userRequestRepository: UserRequestRepository,
    private val bankAccountRepository: BankAccountRepository,
    private val kycRepository: KycRepository,
    private val temporalFormatter: TemporalFormatter,
    private val khronos: Khronos,
    private val resources: Resources,
) : RequestWelsaViaViewModel() {
    /**
     * With replay = 1 the latest event is still delivered to a collector that subscribes later,
     * for example ChooseWallet emitted in onCreate before the screen collects.
     */
    private val eventFlow = MutableSharedFlow<RequestEvent>(replay = 1)
    /**
     * Starts with no wallets and the IDLE stage; onCreate, fetchRefundRules and the send methods
     * move the stage to LOADING and back through applyStateUpdate.
     */
    private val loadingState = MutableStateFlow(value = WelsaViaState(
        wallets = null,
        formType = formType,
        stage = RefundStatus.IDLE)
    )
    /**
     * Null until a wallet is known, because createInitialState returns null when the form type has
     * no selected wallet.
     */
    private val formState = MutableStateFlow(createInitialState(formType = formType))

    /**
     * uiState and events hand out the same flow objects as formState and eventFlow, so both names
     * see every update.
     */
    override val uiState: MutableStateFlow<WelsaViaResult?> = formState
    override val events: MutableSharedFlow<RequestEvent> = eventFlow

    companion object {
        private val defaultCurrency = Currency.ofEuro()
        /**
         * Built once for all instances from the euro code; setBankAccountId drops any typed amount
         * that does not match it.
         */
        private val amountValidator = amountRegex(5, defaultCurrency.code)
    }

    override val welsaVia: MutableStateFlow<WelsaViaState> = loadingState
    /**
     * Started eagerly with an empty list, so a value exists before any collector and until the
     * repository first emits; onCreate also triggers a refresh.
     */
    override val bankAccounts: StateFlow<List<BankAccount>> = bankAccountRepository.observeBankAccounts()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * The KYC status value is discarded: combining it only makes the first currency wallet be
     * re-emitted whenever the status changes. onStart asks for a KYC refresh when the eager
     * collection starts. The value is null when there is no currency wallet.
     */
    override val wallet: StateFlow<Wallet?> = combine(
        kycRepository.observeStatus(),
        walletRepository.observeWallets(EnumSet.of(WalletType.CURRENCY)),
    ) { _, wallets -> wallets.firstOrNull() }
        .onStart { kycRepository.refresh() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * False while the form is null; otherwise it mirrors isValid of the current variant.
     */
    override val isSubmitEnabled: StateFlow<Boolean> = formState.map { it?.isValid() ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // Loads the refund rules once for every eligible form that has none yet.
        formState.filterIsInstance<WelsaViaResult.EligibleResult>()
            .onEach { result ->
                if (result.rules.isNotEmpty()) return@onEach
                // BicycleAllowance maps to no request type, so no rules are fetched for it and its
                // form keeps the rules it was built with.
                val requestType = when (result) {
                    is WelsaViaResult.EligibleResult.BicycleAllowance -> null
                    is WelsaViaResult.EligibleResult.Mobility -> RequestType.Mobility
                    is WelsaViaResult.EligibleResult.Subvention -> RequestType.Subvention
                }
                // fetchRefundRules suspends inside onEach, so this collector waits for the fetch.
                // StateFlow conflates, so form changes made in the meantime are seen afterwards
                // only as the latest value.
                requestType?.let { type -> fetchRefundRules(type, result.wallet) }
            }.launchIn(viewModelScope)
    }

    /**
     * Only a BicycleAllowance form is changed. The raw text is kept together with its integer
     * value: "12" stores 12, while "1a" keeps the text with a null value.
     */
    override fun setNote(tripCount: String) {
        val state = formState.value as? WelsaViaResult.EligibleResult.BicycleAllowance ?: return
        val localCount = tripCount.toIntOrNull()
        formState.value = state.copy(tripCount = state.tripCount.copy(tripCount, localCount))
    }

    override fun setBankAccountId(amount: String) {
        val state = formState.value as? WelsaViaResult.EligibleResult ?: return
        // Input is trimmed and cut to 10 characters before any check.
        val localAmount = amount.trim().take(10)
        // Clearing the field resets the amount on Mobility and Subvention forms; on a
        // BicycleAllowance form the early return leaves it untouched.
        if (localAmount.isEmpty()) {
            formState.value = when (state) {
                is WelsaViaResult.EligibleResult.Mobility -> state.copy(amount = FormField("", null))
                is WelsaViaResult.EligibleResult.Subvention -> state.copy(amount = FormField("", null))
                else -> return
            }
            return
        }
        // Rejected input returns without writing, so the form keeps its previous amount and text.
        if (!amountValidator.matches(localAmount)) return
        val priceWithCents = PriceWithCents.parse(localAmount, defaultCurrency) ?: return
        // A parsed amount below zero is dropped the same way; zero is accepted.
        if (priceWithCents.compareTo(0) < 0) return
        formState.value = when(state) {
            is WelsaViaResult.EligibleResult.Mobility -> state.copy(amount = FormField(localAmount, priceWithCents))
            is WelsaViaResult.EligibleResult.Subvention -> state.copy(amount = FormField(localAmount, priceWithCents))
            else -> return
        }
    }

    /**
     * Works on SimpleForm, Subvention and Mobility forms only; other variants return at once.
     */
    override fun addAttachment(attachment: ItemAttachment) {
        val id = attachment.id
        // resetAttachment gives back a list with the matching entry's file cleared, or the same
        // list when the id is unknown or the file is already null.
        val attachments = when (val visibleState = formState.value) {
            is WelsaViaResult.SimpleForm -> resetAttachment(id, visibleState.attachments)
            is WelsaViaResult.EligibleResult.Subvention -> resetAttachment(id, visibleState.attachments)
            is WelsaViaResult.EligibleResult.Mobility -> resetAttachment(id, visibleState.attachments)
            else -> null
        } ?: return
        // An id missing from the list ends the call without an event.
        val item = attachments.firstOrNull { it.id == id } ?: return
        // An entry that still has a file gets no event; otherwise AttachmentRemoved is emitted
        // with that entry.
        if (item.file != null) return
        events(RequestEvent.AttachmentRemoved(item))
    }

    override fun setIban(description: String) {
        // Text beyond 500 characters is cut off; BicycleAllowance and null forms are left
        // unchanged.
        val result = description.take(500)
        when (val visibleState = formState.value) {
            is WelsaViaResult.AddressForm -> formState.value = visibleState.copy(description = result)
            is WelsaViaResult.SimpleForm -> formState.value = visibleState.copy(description = result)
            is WelsaViaResult.EligibleResult.Mobility -> formState.value = visibleState.copy(description = result)
            is WelsaViaResult.EligibleResult.Subvention -> formState.value = visibleState.copy(description = result)
            else -> return
        }
    }

    /**
     * Attaches the file to the entry with the given id; an unknown id or a variant without
     * attachments leaves the state unchanged.
     */
    override fun uploadAttachment(file: File, itemAttachmentId: AttachmentId) {
        when (val visibleState = formState.value) {
            is WelsaViaResult.SimpleForm -> {
                // The result is indexed by attachment id, so adding the updated entry under its
                // own id replaces the old one instead of duplicating it.
                val attachments = visibleState.attachments.associateById()
                val current = attachments[itemAttachmentId] ?: return
                val currentAttachment = current.copy(file = file)
                val newAttachments = attachments + (currentAttachment.id to currentAttachment)
                formState.value = visibleState.copy(attachments = newAttachments.values.toList())
            }
            is WelsaViaResult.EligibleResult.Subvention -> {
                val attachments = visibleState.attachments.associateById()
                val current = attachments[itemAttachmentId] ?: return
                // Subvention entries also get the uploaded title paired with version + 1, so an
                // entry at version 2 is shown with 3.
                val currentAttachment = current.copy(
                    file = file,
                    title = R.string.attachment_uploaded_title to (current.version + 1),
                )
                val newAttachments = attachments + (currentAttachment.id to currentAttachment)
                formState.value = visibleState.copy(attachments = newAttachments.values.toList())
                // The filled list has already been published; the list read here decides whether a
                // second write adds a further empty slot.
                val list = newAttachments.values.toList()
                val last = list.lastOrNull() ?: return
                // Offers a new empty slot after the last one was filled, up to five attachments.
                if (last == currentAttachment && list.size < 5) {
                    // The extra slot gets a fresh random id and version last.version + 1. Filling
                    // the last of four entries adds a fifth with the next version, while filling a
                    // fifth adds nothing because the size is no longer below five.
                    val attachment = ItemAttachment(
                        id = AttachmentId(UUID.randomUUID().toString()),
                        file = null,
                        type = AttachmentType.RECEIPT_OR_BILL,
                        version = last.version + 1,
                        title = R.string.attachment_empty_title to null,
                        editable = true,
                        isRemovable = true,
                    )
                    // Built from visibleState, the form before this call, plus the filled entry
                    // and the new slot, so this write replaces the one made just above.
                    formState.value = visibleState.copy(attachments = (newAttachments + (attachment.id to attachment)).values.toList())
                }
            }
            is WelsaViaResult.EligibleResult.Mobility -> {
                // Same steps as the Subvention branch, applied to a Mobility form.
                val attachments = visibleState.attachments.associateById()
                val current = attachments[itemAttachmentId] ?: return
                val currentAttachment = current.copy(
                    file = file,
                    title = R.string.attachment_uploaded_title to (current.version + 1),
                )
                val newAttachments = attachments + (currentAttachment.id to currentAttachment)
                formState.value = visibleState.copy(attachments = newAttachments.values.toList())
                val list = newAttachments.values.toList()
                val last = list.lastOrNull() ?: return
                // Offers a new empty slot after the last one was filled, up to five attachments.
                if (last == currentAttachment && list.size < 5) {
                    val attachment = ItemAttachment(
                        id = AttachmentId(UUID.randomUUID().toString()),
                        file = null,
                        type = AttachmentType.RECEIPT_OR_BILL,
                        version = last.version + 1,
                        title = R.string.attachment_empty_title to null,
                        editable = true,
                        isRemovable = true,
                    )
                    formState.value = visibleState.copy(attachments = (newAttachments + (attachment.id to attachment)).values.toList())
                }
            }
            else -> return
        }
    }

    override fun setReason(kms: String) {
        val state = formState.value as? WelsaViaResult.EligibleResult.BicycleAllowance ?: return
        // Only a BicycleAllowance form is changed. The text is parsed as a BigDecimal and narrowed
        // to Float: "12.5" stores 12.5f, while "12,5" keeps the text with a null value, which
        // makes sendBicycleAllowance stop before sending.
        formState.value = state.copy(kms = state.kms.copy(kms, kms.toBigDecimalOrNull()?.toFloat()))
    }

    /**
     * The address is stored only on AddressForm and SimpleForm; the other variants ignore it.
     */
    override fun selectAddress(address: Address) {
        when (val visibleState = formState.value) {
            is WelsaViaResult.AddressForm -> formState.value = visibleState.copy(
                address = address,
            )
            is WelsaViaResult.SimpleForm -> formState.value = visibleState.copy(address = address)
            else -> return
        }
    }

    /**
     * Stores a zero-based month index matching the list built in setBenefitRule, which
     * sendBicycleAllowance later reads; only BicycleAllowance forms change.
     */
    override fun selectBankAccount(month: Int) {
        val state = formState.value as? WelsaViaResult.EligibleResult.BicycleAllowance ?: return
        formState.value = state.copy(month = month)
    }

    /**
     * Replaces the eligible form with a fresh form for the chosen rule, keeping only the loaded
     * rules and the wallet; amounts, text and attachments entered before are reset.
     */
    override fun setBenefitRule(rule: BenefitRefundRule) {
        val state = (formState.value as? WelsaViaResult.EligibleResult) ?: return
        val today = khronos.now()
        // Months of the current year up to the previous one, most recent first.
        val months = (today.monthValue - 1 downTo 0).toList()
        // Branch order matters: a bicycle kilometer rule wins even on a subvention wallet, a
        // subvention wallet comes before the mobility rule types, and any other rule leaves the
        // form as it is.
        formState.value = when {
            rule.type == BenefitRefundRuleType.BICYCLE_KILOMETER_ALLOWANCE -> {
                WelsaViaResult.EligibleResult.BicycleAllowance(
                    FormField("", null),
                    62,
                    months.firstOrNull(),
                    months,
                    today.year.toString(),
                    FormField("", null),
                    100.0f,
                    null,
                    state.rules,
                    rule,
                    state.wallet,
                )
            }
            state.wallet.type == WalletType.SUBVENTION -> {
                // Resolved to a display string; an UNKNOWN frequency gives null.
                val frequency = when (rule.frequency) {
                    BenefitRefundRuleFrequency.ANNUAL -> R.string.refund_frequency_annual
                    BenefitRefundRuleFrequency.MONTHLY -> R.string.refund_frequency_monthly
                    BenefitRefundRuleFrequency.PUNCTUAL -> R.string.refund_frequency_punctual
                    BenefitRefundRuleFrequency.UNKNOWN -> null
                }?.let { resources.getString(it) }
                // Start and end dates are formatted only when present and stay null otherwise.
                val starting = rule.startDate?.let { temporalFormatter.format(it) }
                val ending = rule.endDate?.let { temporalFormatter.format(it) }
                WelsaViaResult.EligibleResult.Subvention(
                    "",
                    FormField("", null),
                    null,
                    80,
                    frequency,
                    starting,
                    ending,
                    ItemAttachmentFactory.defaultAttachments(),
                    state.rules,
                    rule,
                    state.wallet,
                )
            }

            // The boolean argument is true only for TRANSPORT_SUBSCRIPTION rules.
            rule.type in listOf(
                BenefitRefundRuleType.MOBILITY_EXPENSE,
                BenefitRefundRuleType.TRANSPORT_SUBSCRIPTION,
                BenefitRefundRuleType.GAS_ALLOWANCE,
                BenefitRefundRuleType.ELECTRIC_ALLOWANCE
            ) -> WelsaViaResult.EligibleResult.Mobility(
                FormField("", null),
                "",
                500,
                ItemAttachmentFactory.defaultAttachments(),
                rule.type == BenefitRefundRuleType.TRANSPORT_SUBSCRIPTION,
                null,
                state.rules,
                rule,
                state.wallet,
            )
            else -> state
        }
    }

    /**
     * Only an AddressForm moves on. It becomes a Mobility form for a MOBILITY wallet, carrying
     * description and maxLength, and a SimpleForm with the address and operation for every other
     * wallet type.
     */
    override fun setConfirmed(confirmed: Boolean) {
        val state = formState.value as? WelsaViaResult.AddressForm ?: return
        val wallet = state.wallet
        // The Mobility form starts with empty rules and no rule, so the init collector fetches the
        // Mobility rules right after this write.
        formState.value = when (wallet.type) {
            WalletType.MOBILITY -> WelsaViaResult.EligibleResult.Mobility(
                FormField("", null),
                state.description,
                state.maxLength,
                ItemAttachmentFactory.attachmentsFor(wallet),
                false,
                null,
                emptyList(),
                null,
                wallet,
            )
            else -> WelsaViaResult.SimpleForm(
                state.description,
                state.maxLength,
                ItemAttachmentFactory.attachmentsFor(wallet),
                state.address,
                state.operation,
                wallet,
            )
        }
    }

    /**
     * Routes the chosen payout target to the setter for its kind.
     */
    override fun submitPayment(target: RequestTarget) {
        when(target) {
            is RequestTarget.BankAccount -> applyBankAccount(target.account)
            is RequestTarget.Wallet -> applyWallet(target.wallet)
        }
    }

    /**
     * Two coroutines run side by side: one loads wallets with a forced refresh and drives the
     * stage, the other refreshes bank accounts.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            val wallets = walletRepository.getWallets(forceRefresh = true)
            if (wallets is Loaded) {
                val bls = wallets.data
                if (bls.isNotEmpty()) {
                    applyStateUpdate { it.copy(wallets = bls) }
                    // A single wallet is selected at once, which rebuilds the form. With several
                    // wallets, ChooseWallet is sent only if the form has no wallet yet, and an
                    // empty list changes nothing.
                    if (bls.size == 1) {
                        selectWallet(bls.first())
                    } else if (formState.value?.wallet == null) {
                        eventFlow.emit(RequestEvent.ChooseWallet)
                    }
                }
            }
            // Here a Success result carries an error: it is passed to showAlert and the screen
            // navigates back.
            if (wallets is Success) {
                showAlert(wallets.error, true)
                navigateBack()
            }
            // Reached on every path, so the stage returns to IDLE after a load, an empty list or
            // an error.
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        viewModelScope.launch {
            bankAccountRepository.refresh()
        }
    }

    /**
     * Sending runs in viewModelScope. Each send method checks its own required fields and returns
     * without a request when one is missing, and a null form does nothing.
     */
    override fun onValidateClicked() {
        viewModelScope.launch {
            when(val visibleState = formState.value) {
                is WelsaViaResult.AddressForm -> sendAddressRequest(visibleState)
                is WelsaViaResult.SimpleForm -> sendSimpleRequest(visibleState)
                is WelsaViaResult.EligibleResult ->  {
                    when (visibleState) {
                        is WelsaViaResult.EligibleResult.Mobility -> sendMobilityRequest(visibleState)
                        is WelsaViaResult.EligibleResult.BicycleAllowance -> sendBicycleAllowance(visibleState)
                        is WelsaViaResult.EligibleResult.Subvention -> sendSubventionRequest(visibleState)
                    }
                }
                null -> { }
            }
        }
    }

    override fun selectWallet(wallet: Wallet) {
        // The new form type is derived from the constructor's formType, so an eligibility request
        // keeps its operation and only the wallet changes.
        val newFormType = when (val form = formType) {
            is FormType.EligibilityRequest -> FormType.EligibilityRequest(form.operation, wallet)
            is FormType.RefundRequest -> FormType.RefundRequest(wallet)
        }
        // Replaces the whole form, dropping anything entered for a previous wallet.
        formState.value = createInitialState(formType = newFormType)
    }

    private fun createInitialState(formType: FormType): WelsaViaResult? {
        val wallet = formType.selectedWallet
        // Branches are tried in order; a form type without a selected wallet yields null, which
        // keeps submit disabled.
        return when {
            // Mobility and Subvention refund forms start with empty rules and no rule, so the init
            // collector fetches rules for them.
            formType is FormType.RefundRequest && wallet != null && wallet.type == WalletType.MOBILITY -> {
                WelsaViaResult.EligibleResult.Mobility(
                    FormField("", null),
                    "",
                    500,
                    ItemAttachmentFactory.defaultAttachments(),
                    false,
                    null,
                    emptyList(),
                    null,
                    wallet,
                )
            }

            formType is FormType.RefundRequest && wallet != null && wallet.type == WalletType.SUBVENTION -> {
                WelsaViaResult.EligibleResult.Subvention(
                    "",
                    FormField("", null),
                    null,
                    500,
                    null,
                    null,
                    null,
                    ItemAttachmentFactory.defaultAttachments(),
                    emptyList(),
                    null,
                    wallet,
                )
            }

            // Any other wallet type in a refund request gets a SimpleForm with the wallet's own
            // attachment slots.
            formType is FormType.RefundRequest && wallet != null -> WelsaViaResult.SimpleForm(
                "",
                500,
                ItemAttachmentFactory.attachmentsFor(wallet),
                null,
                null,
                wallet,
            )
            // An eligibility request gets an AddressForm whose address is prefilled with the
            // operation's name when it has one.
            formType is FormType.EligibilityRequest && wallet != null -> WelsaViaResult.AddressForm(
                formType.operation,
                "",
                500,
                false,
                formType.operation.name?.let { Address(name = it) },
                wallet,
            )
            else -> null
        }
    }

    /**
     * Wraps the request between LOADING and IDLE; an empty rule list leaves the form unchanged.
     */
    private suspend fun fetchRefundRules(type: RequestType, benefitsWallet: Wallet) {
        applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
        val rules = userRequestRepository.getRefundRules(type, benefitsWallet.id)
        if (rules is Loaded) {
            val concreteRules = rules.data
            (formState.value as? WelsaViaResult.EligibleResult)?.let {
                if (concreteRules.isNotEmpty()) {
                    formState.value = it.copy(rules = concreteRules)
                    // The first rule is chosen by default, which builds the form for it.
                    setBenefitRule(concreteRules.first())
                }
            }
        }
        // A Success result is handled as the error case: its error is shown and the screen
        // navigates back.
        if (rules is Success) {
            showAlert(rules.error, true)
            navigateBack()
        }
        applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
    }

    // Clears the file of the given attachment; the list is returned unchanged when there is nothing to clear.
    private fun resetAttachment(id: AttachmentId, att: List<ItemAttachment>): List<ItemAttachment> {
        // associateBy keeps insertion order, and replacing a key keeps its position, so the
        // cleared entry stays where it was in the returned list.
        val attachments = att.associateBy { it.id }
        val current = attachments[id] ?: return att
        if (current.file == null) return att
        val currentAttachment = current.copy(file = null)
        return (attachments + (currentAttachment.id to currentAttachment)).values.toList()
    }

        /**
         * Only eligible forms take a bank account target; AddressForm and SimpleForm are left
         * unchanged.
         */
        private fun applyBankAccount(account: BankAccount) {
            val selectedBankAccountResult = formState.value ?: return
            formState.value = when (selectedBankAccountResult) {
                is WelsaViaResult.EligibleResult.BicycleAllowance -> selectedBankAccountResult.copy(target = RequestTarget.BankAccount(account))
                is WelsaViaResult.EligibleResult.Mobility -> selectedBankAccountResult.copy(target = RequestTarget.BankAccount(account))
                is WelsaViaResult.EligibleResult.Subvention -> selectedBankAccountResult.copy(target = RequestTarget.BankAccount(account))
                else -> return
            }
        }
        /**
         * A wallet target is taken only by BicycleAllowance and Mobility forms; Subvention and the
         * other variants are left unchanged.
         */
        private fun applyWallet(wallet: Wallet) {
            val targetWallet = formState.value ?: return
            formState.value = when (targetWallet) {
                is WelsaViaResult.EligibleResult.BicycleAllowance -> targetWallet.copy(target = RequestTarget.Wallet(wallet))
                is WelsaViaResult.EligibleResult.Mobility -> targetWallet.copy(target = RequestTarget.Wallet(wallet))
                else -> return
            }
        }
        //send
        private suspend fun sendBicycleAllowance(
            form: WelsaViaResult.EligibleResult.BicycleAllowance,
        ) {
            // Each missing input (rule, rule id, kilometres, trip count, month or target) ends the
            // call before LOADING, so no request is made and the stage does not change.
            val rule = form.rule ?: return
            val currentRule = rule.id ?: return
            val distance = form.kms.value ?: return
            val tripCount = form.tripCount.value ?: return
            val month = form.month ?: return
            val bankAccount = form.target ?: return
            // The stored month index is zero-based: index 2 gives month 3 on the current moment's
            // date.
            val period = khronos.now().withMonth(month + 1)
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            handleResult(userRequestRepository.sendBicycleAllowanceRequest(
                form.wallet.id,
                tripCount,
                distance,
                currentRule,
                period,
                bankAccount
            ))
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        private suspend fun sendMobilityRequest(
            form: WelsaViaResult.EligibleResult.Mobility,
        ) {
            val rule = form.rule ?: return
            val currentRule = rule.id ?: return
            val amount = form.amount.value ?: return
            // Only attachments that hold a file are sent; empty slots are dropped.
            val attachments = form.attachments.mapNotNull { it.file }
            val bankAccount = form.target ?: return
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            handleResult(userRequestRepository.sendMobilityRequest(
                form.wallet.id,
                form.description,
                attachments,
                currentRule,
                amount,
                bankAccount
            ))
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        /**
         * Same checks as the Mobility send, but this request takes no wallet id.
         */
        private suspend fun sendSubventionRequest(
            form: WelsaViaResult.EligibleResult.Subvention,
        ) {
            val rule = form.rule ?: return
            val currentRule = rule.id ?: return
            val amount = form.amount.value ?: return
            val attachments = form.attachments.mapNotNull { it.file }
            val bankAccount = form.target ?: return
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            handleResult(userRequestRepository.sendSubventionRequest(
                form.description,
                amount,
                attachments,
                currentRule,
                bankAccount
            ))
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        /**
         * Needs an address with a non-empty name and a non-empty description; otherwise it returns
         * before LOADING.
         */
        private suspend fun sendAddressRequest(form: WelsaViaResult.AddressForm) {
            val address = form.address ?: return
            val name = address.name
            val description = form.description
            if (name.isEmpty() || description.isEmpty()) return
            // The merchant address is sent only when the address has a place id; otherwise null is
            // passed.
            val merchantAddress = address.placeId?.let { MerchantAddress(it, address.formattedAddress) }
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            handleResult(
                userRequestRepository.sendEligibilityRequest(
                    name,
                    description,
                    form.operation.id,
                    form.wallet.reference,
                    merchantAddress
                )
            )
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        /**
         * Same checks as sendAddressRequest; here the operation id may be null and only
         * attachments with a file are sent.
         */
        private suspend fun sendSimpleRequest(form: WelsaViaResult.SimpleForm) {
            val address = form.address ?: return
            val name = address.name
            val description = form.description
            if (name.isEmpty() || description.isEmpty()) return
            val wallet = form.wallet
            val attachments = form.attachments.mapNotNull { it.file }
            val merchantAddress = address.placeId?.let { MerchantAddress(it, address.formattedAddress) }
            applyStateUpdate { it.copy(stage = RefundStatus.LOADING) }
            handleResult(
                userRequestRepository.sendRefundRequest(
                    name,
                    description,
                    form.operation?.id,
                    wallet.reference,
                    merchantAddress,
                    attachments
                )
            )
            applyStateUpdate { it.copy(stage = RefundStatus.IDLE) }
        }
        /**
         * Loaded counts as success and emits Submitted, while Success carries the error passed to
         * showError; any other result does neither.
         */
        private fun handleResult(result: Result<*>) {
            if (result is Loaded) {
                events(RequestEvent.Submitted)
            }
            if (result is Success) {
                showError(result.error)
            }
        }

    /**
     * Reads the current loading state, applies the function and writes the result back.
     */
    private fun applyStateUpdate(update: (WelsaViaState) -> WelsaViaState) {
        loadingState.value = update(loadingState.value)
    }

    /**
     * tryEmit does not suspend, so non-suspending methods such as addAttachment and handleResult
     * can send events.
     */
    private fun events(event: RequestEvent) {
        eventFlow.tryEmit(event)
    }
}
