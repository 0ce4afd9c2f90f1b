/*
 * Drives a benefit request form whose variant depends on the request type, the chosen wallet and
 * the chosen refund rule. Every user input handler replaces the value in formStateFlow with an
 * updated copy or a rebuilt variant. Screen-level progress goes separately into uiStateFlow
 * through includeStateUpdate. Rules are fetched whenever an EligibilityState form with no rules
 * appears, and the first rule is then applied through onRuleSelected. onSubmit reads a snapshot of
 * the form and sends it to the matching BenefitRefundService call, then emits a dismiss event on
 * success.
 */
package hr.vellenex.wallet.request.welsavia

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import util.date.TemporalFormatter
import welsavia.ui.InputValue
import welsavia.ui.ScreenState
import welsavia.ui.SubmitState
import welsavia.ui.attachmentsByKey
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
import hr.vellenex.wallet.request.AttachmentEvent
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.welsavia.WelsaVia.EligibilityState
import java.io.File
import java.util.EnumSet
import java.util.UUID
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
import app.wallet3.BankAccountRepository
import app.wallet3.BenefitRefundService
import app.wallet3.BenefitRefundService.RefundTarget
import app.wallet3.KycService
import app.wallet3.WalletRepository
import requestresult.AttachmentType
import requestresult.ItemAttachmentId
import requestresult.ItemAttachmentProvider
import app.resources2.StringResources.ResourceIds
import app.result.Err
import app.result.Ok
import app.util.TimeSource
import app.analytics.decimalPattern

/**
 * Holds the form in formStateFlow, either null or one of the WelsaVia variants, and
 * screen-level state (submit state, wallets) in uiStateFlow. Each submit path sets LOADING, sends
 * one request, dismisses on success and reports errors otherwise.
 */
class EligibilityRefundViewModel(
    private val formType: FormType,
    private val walletRepository: WalletRepository,
    private val userRequestRepository: BenefitRefundService,
    private val bankAccountRepository: BankAccountRepository,
    private val kycRepository: KycService,
    private val temporalFormatter: TemporalFormatter,
    private val khronos: TimeSource,
    private val resources: Resources,
) : WelsaViaViewModel() {

    /**
     * replay = 1 keeps the most recent AttachmentEvent, so a collector that subscribes after an
     * emission, for example after a configuration change, still receives it.
     */
    private val eventFlow = MutableSharedFlow<AttachmentEvent>(replay = 1)
    override val actions: MutableSharedFlow<AttachmentEvent> = eventFlow

    /**
     * Starts with no wallet list and IDLE; onCreate fills the wallets, and each loader and submit
     * path moves submitState through PREPARING or SENDING and back to IDLE.
     */
    private val uiStateFlow = MutableStateFlow(ScreenState(null, formType, SubmitState.IDLE))
    override val refundDetails: MutableStateFlow<ScreenState> = uiStateFlow
    /**
     * Seeded from the constructor's formType, so it is null when that type carries no wallet,
     * until a wallet is selected.
     */
    private val formStateFlow = MutableStateFlow(createInitialState(formType))
    override val uiState: MutableStateFlow<WelsaVia?> = formStateFlow

    /**
     * A null account list from the repository is exposed as an empty list; collection runs only
     * while the screen subscribes.
     */
    override val bankAccounts: StateFlow<List<BankAccount>> =
        bankAccountRepository.observeAccounts().map { it.orEmpty() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Emits the first CURRENCY wallet again each time the KYC state or the wallet list changes;
     * the KYC value itself is ignored. With WhileSubscribed, submitKyc runs again every time
     * collection restarts after all subscribers have left.
     */
    override val wallet: StateFlow<Wallet?> =
        combine(
            kycRepository.observeKycState(),
            walletRepository.wallets(EnumSet.of(WalletType.CURRENCY))
        ) { _, wallets -> wallets.firstOrNull() }
            .onStart { kycRepository.submitKyc() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * True whenever any form exists and false while formStateFlow is null, so it tracks the
     * presence of a wallet-backed form rather than a pending request.
     */
    override val loading: StateFlow<Boolean> = formStateFlow
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    init {
        // Loads the refund rules for any form that has none yet.
        formStateFlow.filterIsInstance<EligibilityState>().onEach { form ->
            if (form.rules.isNotEmpty()) {
                // Forms that already carry rules are skipped. Because StateFlow drops equal
                // values, a form whose load returned no rules is not retried until a different
                // value arrives.
                return@onEach
            }
            // MobilityBKA has no refund type and never loads rules here; it only arises in
            // onRuleSelected, which copies the rules already loaded.
            val refundType = when (form) {
                is EligibilityState.MobilityBKA -> null
                is EligibilityState.MobilityDefault -> BenefitRefundService.BenefitRefundType.Mobility
                is EligibilityState.SubventionRefund -> BenefitRefundService.BenefitRefundType.Subvention
            }
            if (refundType != null) {
                // Runs inside onEach, so the collector waits for this load to finish before it
                // handles the next form value.
                loadBenefitRefundRules(refundType, form.wallet)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns null when the wallet is null, so the screen has no form until a wallet is chosen.
     * The branch order matters: MOBILITY and SUBVENTION wallets must be caught before the general
     * RefundRequest branch, which takes every other wallet type.
     */
    private fun createInitialState(formType: FormType): WelsaVia? {
        val wallet = formType.wallet
        return when {
            formType is FormType.RefundRequest && wallet != null
                    && wallet.walletType == WalletType.MOBILITY -> EligibilityState.MobilityDefault(
                amount = InputValue("", null),
                description = "",
                descriptionMaxLength = 500,
                attachments = ItemAttachmentProvider.refundAttachments(),
                isAnnual = false,
                selectedTarget = null,
                rules = emptyList(),
                selectedRule = null,
                selectedWallet = wallet,
            )
            formType is FormType.RefundRequest && wallet != null
                    && wallet.walletType == WalletType.SUBVENTION -> EligibilityState.SubventionRefund(
                description = "",
                amount = InputValue("", null),
                selectedTarget = null,
                descriptionMaxLength = 500,
                frequency = null,
                startDate = null,
                endDate = null,
                attachments = ItemAttachmentProvider.refundAttachments(),
                rules = emptyList(),
                selectedRule = null,
                selectedWallet = wallet,
            )
            // Wallets other than MOBILITY and SUBVENTION get the merchant refund form, whose
            // attachment slots come from the wallet instead of the generic refund set.
            formType is FormType.RefundRequest && wallet != null -> WelsaVia.Refund(
                description = "",
                descriptionMaxLength = 500,
                attachments = ItemAttachmentProvider.walletAttachments(wallet),
                merchantAddress = null,
                operation = null,
                selectedWallet = wallet
            )
            // The merchant address is prefilled with only the operation's name when it has one;
            // street and city remain unset.
            formType is FormType.EligibilityRequest && wallet != null -> WelsaVia.Eligibility(
                operation = formType.operation,
                description = "",
                descriptionMaxLength = 500,
                isRefundChecked = false,
                merchantAddress = formType.operation.name?.let { Address(name = it) },
                selectedWallet = wallet
            )
            else -> null
        }
    }

    /**
     * Sets PREPARING while the request runs and always returns to IDLE, on success and on error
     * alike.
     */
    private suspend fun loadBenefitRefundRules(
        refundType: BenefitRefundService.BenefitRefundType,
        benefitsWallet: Wallet
    ) {
        includeStateUpdate { copy(submitState = SubmitState.PREPARING) }
        val result =
            userRequestRepository.getRefundRules(refundType, benefitsWallet.walletId)
        if (result is Ok) {
            val rules = result.value
            // Reads the form again after the suspension, because the user may have switched wallet
            // or variant while the request was running; rules are stored only if the form is still
            // an EligibilityState.
            val state = formStateFlow.value
            // An empty rule list leaves the form untouched, so no rule is selected and the submit
            // paths return early for lack of selectedRule.
            if (state is EligibilityState && rules.isNotEmpty()) {
                formStateFlow.value = state.copy(rules = rules)
                // Selecting the first rule rebuilds the form through onRuleSelected and may switch
                // its variant, for example to MobilityBKA.
                onRuleSelected(rules.first())
            }
        }
        if (result is Err) {
            // A failed rule load is treated as fatal for the screen: the error is shown and the
            // screen closes.
            showNetworkError(result.error, true)
            close()
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    /**
     * Returns the list with the matching slot's file removed. If the id is unknown or the slot
     * already has no file, the same list instance comes back. associateBy builds an
     * insertion-ordered map, so the replaced slot keeps its place, but slots with duplicate ids
     * collapse into the last one.
     */
    private fun clearAttachmentFile(
        itemAttachmentId: String,
        attachments: List<ItemAttachment>
    ): List<ItemAttachment> {
        val mutableMap = attachments.associateBy { ItemAttachmentId(it.attachmentId) }
            .toMutableMap()
        val newAttachment =
            mutableMap[ItemAttachmentId(itemAttachmentId)] ?: return attachments
        if (newAttachment.file == null) return attachments
        val attachment = newAttachment.copy(file = null)
        mutableMap += ItemAttachmentId(attachment.attachmentId) to attachment
        return mutableMap.values.toList()
    }

    /**
     * All three amount-based variants accept a bank account target; the other variants are left
     * unchanged.
     */
    private fun applyBankAccount(bankAccount: BankAccount) {
        formStateFlow.value = when (val state = formStateFlow.value) {
            is EligibilityState.MobilityBKA ->
                state.copy(selectedTarget = RefundTarget.BankAccountTarget(bankAccount))
            is EligibilityState.MobilityDefault ->
                state.copy(selectedTarget = RefundTarget.BankAccountTarget(bankAccount))
            is EligibilityState.SubventionRefund ->
                state.copy(selectedTarget = RefundTarget.BankAccountTarget(bankAccount))
            else -> state
        }
    }

    /**
     * Only the two mobility variants accept a wallet target; a SubventionRefund form ignores it
     * and keeps its current target.
     */
    private fun applyWallet(wallet: Wallet) {
        formStateFlow.value = when (val state = formStateFlow.value) {
            is EligibilityState.MobilityBKA ->
                state.copy(selectedTarget = RefundTarget.WalletTarget(wallet))
            is EligibilityState.MobilityDefault ->
                state.copy(selectedTarget = RefundTarget.WalletTarget(wallet))
            else -> state
        }
    }

    /**
     * Each guard below returns silently, without an error or a state change, when a required input
     * is missing or did not parse.
     */
    private suspend fun doBicycleRefund(state: EligibilityState.MobilityBKA) {
        val selectedRule = state.selectedRule ?: return
        val rule = selectedRule.id ?: return
        val kmsPerTrip = state.kilometersPerTrip.transformed ?: return
        val tripCount = state.tripCount.transformed ?: return
        val month = state.month ?: return
        val refundTarget = state.selectedTarget ?: return
        // month is a zero-based index taken from availableMonths, so one is added for the calendar
        // month. For example, index 3 becomes month 4, and the current day and year are kept.
        val date = khronos.localDateTime().withMonth(month + 1)
        // SENDING is set only after validation passes, so an incomplete form never shows progress.
        includeStateUpdate { copy(submitState = SubmitState.SENDING) }
        val result = userRequestRepository.submitMobilityRefund(
            state.wallet.walletId,
            tripCount,
            kmsPerTrip,
            rule,
            date,
            refundTarget
        )
        if (result is Ok) {
            // tryEmit does not suspend; the event is kept as the replayed value for the screen to
            // collect.
            actions.tryEmit(AttachmentEvent.DismissEvent)
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    private suspend fun doMobilityRefund(state: EligibilityState.MobilityDefault) {
        val selectedRule = state.selectedRule ?: return
        val ruleId = selectedRule.id ?: return
        val amount = state.amount.transformed ?: return
        // Empty attachment slots are dropped, so only slots with a chosen file are uploaded; an
        // empty list is still sent.
        val walletAttachments = state.attachments.mapNotNull { it.file }
        val selectedTarget = state.selectedTarget ?: return
        includeStateUpdate { copy(submitState = SubmitState.SENDING) }
        val description = state.description
        val result =
            userRequestRepository.sendWalletRefundRequest(
                state.wallet.walletId,
                description,
                walletAttachments,
                ruleId,
                amount,
                selectedTarget
            )
        if (result is Ok) {
            actions.tryEmit(AttachmentEvent.DismissEvent)
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    /**
     * Unlike the mobility paths, this request is built without a wallet id, so only the rule,
     * amount, files, description and target identify it.
     */
    private suspend fun doSubventionRefund(state: EligibilityState.SubventionRefund) {
        val selectedRule = state.selectedRule ?: return
        val refundRuleId = selectedRule.id ?: return
        val amount = state.amount.transformed ?: return
        val files = state.attachments.mapNotNull { it.file }
        val target = state.selectedTarget ?: return
        includeStateUpdate { copy(submitState = SubmitState.SENDING) }
        val result =
            userRequestRepository.submitRefundToTarget(
                description = state.description,
                amount = amount,
                files = files,
                refundRuleId = refundRuleId,
                refundTarget = target
            )
        if (result is Ok) {
            actions.tryEmit(AttachmentEvent.DismissEvent)
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    /**
     * Requires a merchant name and a non-empty description; otherwise it returns without feedback.
     */
    private suspend fun doEligibilityRequest(state: WelsaVia.Eligibility) {
        val merchantAddress = state.merchantAddress ?: return
        val name = merchantAddress.name
        val description = state.description
        if (name.isEmpty() || description.isEmpty()) {
            return
        }
        // A structured address is sent only when a street is present; the city is passed along as
        // is and may be null.
        val address = merchantAddress.street?.let {
            MerchantAddress(it, merchantAddress.city)
        }
        includeStateUpdate { copy(submitState = SubmitState.SENDING) }
        val result = userRequestRepository.submitMerchantBenefit(
            name,
            description,
            state.operation.id,
            state.wallet.typeCode,
            address
        )
        if (result is Ok) {
            actions.tryEmit(AttachmentEvent.DismissEvent)
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    /**
     * Same validation as the eligibility path, but the operation is optional here and the files
     * from filled slots are uploaded.
     */
    private suspend fun doRefundRequest(state: WelsaVia.Refund) {
        val merchantAddress = state.merchantAddress ?: return
        val name = merchantAddress.name
        val description = state.description
        if (name.isEmpty() || description.isEmpty()) {
            return
        }
        val wallet = state.wallet
        val attachments = state.attachments.mapNotNull { it.file }
        val address = merchantAddress.street?.let {
            MerchantAddress(it, merchantAddress.city)
        }
        includeStateUpdate { copy(submitState = SubmitState.SENDING) }
        val result =
            userRequestRepository.submitMerchantRequest(
                merchantName = name,
                operationId = state.operation?.id,
                description = description,
                walletType = wallet.typeCode,
                merchantAddress = address,
                files = attachments
            )
        if (result is Ok) {
            actions.tryEmit(AttachmentEvent.DismissEvent)
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
        includeStateUpdate { copy(submitState = SubmitState.IDLE) }
    }

    /**
     * Read-modify-write on uiStateFlow; it relies on every caller running on viewModelScope, so
     * updates do not interleave.
     */
    private fun includeStateUpdate(update: ScreenState.() -> ScreenState) {
        uiStateFlow.value = uiStateFlow.value.update()
    }

    override fun onAmountChanged(amount: String) {
        // Only the amount-based variants take an amount; the merchant forms return here, and
        // MobilityBKA falls into the else branches below.
        val refundRequest = formStateFlow.value ?: return
        if (refundRequest !is EligibilityState) {
            return
        }
        // Input is cut to its first ten characters after trimming, before validation. For example,
        // " 12.50 " is stored and checked as "12.50".
        val trimmed = amount.trim().take(10)
        if (trimmed.isEmpty()) {
            // Clearing the field resets both the raw text and the parsed value, which makes the
            // submit paths stop at the amount guard.
            formStateFlow.value = when (val state = formStateFlow.value) {
                is EligibilityState.MobilityDefault ->
                    state.copy(amount = InputValue("", null))
                is EligibilityState.SubventionRefund ->
                    state.copy(amount = InputValue("", null))
                else -> return
            }
            return
        }
        // The pattern is matched against the trimmed text. Input that fails it,
        // or does not parse, or is negative leaves the previous amount in place. Zero is accepted.
        if (!AMOUNT_PATTERN.matches(trimmed)) {
            return
        }
        // The parsed value is always in the default currency, whatever wallet is selected.
        val price = PriceWithCents.parse(trimmed, DEFAULT_CURRENCY) ?: return
        if (price < 0) {
            return
        }
        // Stores both the trimmed text and the parsed price, so the field shows what was accepted.
        formStateFlow.value = when (val state = formStateFlow.value) {
            is EligibilityState.MobilityDefault ->
                state.copy(amount = InputValue(trimmed, price))
            is EligibilityState.SubventionRefund ->
                state.copy(amount = InputValue(trimmed, price))
            else -> return
        }
    }

    /**
     * Emits OpenUploadFileMenu for any slot of a Refund, SubventionRefund or MobilityDefault form
     * whose id is found, with the event carrying that slot without a file; formStateFlow itself is
     * not written here. Unknown ids and other variants emit nothing.
     */
    override fun onAttachmentAdded(attachment: ItemAttachment) {
        val itemAttachmentId = attachment.attachmentId
        val form = formStateFlow.value
        val attachments = when (form) {
            is WelsaVia.Refund ->
                clearAttachmentFile(itemAttachmentId, form.attachments)
            is EligibilityState.SubventionRefund ->
                clearAttachmentFile(itemAttachmentId, form.attachments)
            is EligibilityState.MobilityDefault ->
                clearAttachmentFile(itemAttachmentId, form.attachments)
            else -> null
        } ?: return
        val modifiedItemAttachment = attachments.find {
            it.attachmentId == itemAttachmentId
        } ?: return
        if (modifiedItemAttachment.file != null) {
            return
        }
        actions.tryEmit(AttachmentEvent.OpenUploadFileMenu(modifiedItemAttachment))
    }

    override fun onDescriptionChanged(description: String) {
        // Always capped at 500 characters, whatever descriptionMaxLength the form carries.
        // MobilityBKA descriptions are not updated here.
        val text = description.take(500)
        when (val state = formStateFlow.value) {
            is WelsaVia.Eligibility ->
                formStateFlow.value = state.copy(description = text)
            is WelsaVia.Refund ->
                formStateFlow.value = state.copy(description = text)
            is EligibilityState.MobilityDefault ->
                formStateFlow.value = state.copy(description = text)
            is EligibilityState.SubventionRefund ->
                formStateFlow.value = state.copy(description = text)
            else -> Unit
        }
    }

    /**
     * Each branch rebuilds the slot list with the chosen file placed into the slot matching
     * itemAttachmentId; an unknown id changes nothing.
     */
    override fun onFileAttached(
        file: File,
        itemAttachmentId: String
    ) {
        when (val state = formStateFlow.value) {
            is WelsaVia.Refund -> {
                val attachments = state.attachments.attachmentsByKey().toMutableMap()
                val attachment = attachments[ItemAttachmentId(itemAttachmentId)] ?: return
                // Merchant refund slots keep their original label; only the amount-based variants
                // relabel below.
                val updated = attachment.copy(file = file)
                attachments += ItemAttachmentId(updated.attachmentId) to updated
                formStateFlow.value = state.copy(attachments = attachments.values.toList())
            }
            is EligibilityState.SubventionRefund -> {
                val attachments = state.attachments.attachmentsByKey().toMutableMap()
                val attachment = attachments[ItemAttachmentId(itemAttachmentId)] ?: return
                // The label becomes a numbered receipt shown one-based. For example, the slot at
                // position 0 is shown as receipt 1.
                val updated = attachment.copy(
                    file = file,
                    label = ResourceIds.receiptNumbered to attachment.position + 1
                )
                attachments += ItemAttachmentId(updated.attachmentId) to updated
                formStateFlow.value = state.copy(attachments = attachments.values.toList())
                val attachmentList = attachments.values.toList()
                // The last slot is taken in the map's order, so the growth rule depends on
                // attachmentsByKey keeping the slots in their list order.
                val lastAttachment = attachmentList.lastOrNull() ?: return
                // Filling the last slot adds another optional one, up to five in total.
                if (lastAttachment == updated && attachmentList.size < 5) {
                    // The new slot gets a random id so it cannot collide with an existing key. Its
                    // position follows the last one, for example 0 then 1, and it is optional, so
                    // an unfilled extra slot does not block submit.
                    val newAttachment = ItemAttachment(
                        id = ItemAttachmentId(UUID.randomUUID().toString()),
                        file = null,
                        type = AttachmentType.RECEIPT_OR_BILL,
                        position = lastAttachment.position + 1,
                        label = ResourceIds.receiptOptional to null,
                        isOptional = true,
                        visible = true
                    )
                    attachments += ItemAttachmentId(newAttachment.attachmentId) to newAttachment
                    // Rewrites the form a second time from the same base state, now with the extra
                    // slot appended after the updated one.
                    formStateFlow.value = state.copy(attachments = attachments.values.toList())
                }
            }
            is EligibilityState.MobilityDefault -> {
                // Same slot handling as the subvention branch: relabel, then add an optional slot
                // when the last one is filled and fewer than five exist.
                val attachments = state.attachments.attachmentsByKey().toMutableMap()
                val attachment = attachments[ItemAttachmentId(itemAttachmentId)] ?: return
                val updated = attachment.copy(
                    file = file,
                    label = ResourceIds.receiptNumbered to attachment.position + 1
                )
                attachments += ItemAttachmentId(updated.attachmentId) to updated
                formStateFlow.value = state.copy(attachments = attachments.values.toList())
                val attachmentList = attachments.values.toList()
                val lastAttachment = attachmentList.lastOrNull() ?: return
                // Filling the last slot adds another optional one, up to five in total.
                if (lastAttachment == updated && attachmentList.size < 5) {
                    val newAttachment = ItemAttachment(
                        id = ItemAttachmentId(UUID.randomUUID().toString()),
                        file = null,
                        type = AttachmentType.RECEIPT_OR_BILL,
                        position = lastAttachment.position + 1,
                        label = ResourceIds.receiptOptional to null,
                        isOptional = true,
                        visible = true
                    )
                    attachments += ItemAttachmentId(newAttachment.attachmentId) to newAttachment
                    formStateFlow.value = state.copy(attachments = attachments.values.toList())
                }
            }
            else -> Unit
        }
    }

    /**
     * The raw text is always kept so the field echoes the input; text that does not parse stores
     * null, which later blocks submit. kilometersPerTripLimit is not checked here.
     */
    override fun onKilometersChanged(kms: String) {
        val state = formStateFlow.value as? EligibilityState.MobilityBKA ?: return
        val kilometers = kms.toBigDecimalOrNull()?.toFloat()
        formStateFlow.value = state.copy(kilometersPerTrip = InputValue(kms, kilometers))
    }

    /**
     * Only the merchant forms carry an address; the amount-based variants ignore it.
     */
    override fun onAddressChanged(address: Address) {
        when (val state = formStateFlow.value) {
            is WelsaVia.Eligibility -> {
                formStateFlow.value = state.copy(merchantAddress = address)
            }
            is WelsaVia.Refund -> {
                formStateFlow.value = state.copy(merchantAddress = address)
            }
            else -> return
        }
    }

    /**
     * The month index is stored without a range check against availableMonths.
     */
    override fun onMonthChanged(month: Int) {
        val state = formStateFlow.value as? EligibilityState.MobilityBKA ?: return
        formStateFlow.value = state.copy(month = month)
    }

    /**
     * Each successful branch builds a fresh form, so the amount, description, attachments and
     * target entered so far are discarded. Only the loaded rules and the wallet are carried over.
     */
    override fun onRuleSelected(rule: BenefitRefundRule) {
        val state = formStateFlow.value as? EligibilityState ?: return
        val date = khronos.localDateTime()
        // Lists this year's months up to the current one as zero-based indices, newest first. For
        // example, in March this is [2, 1, 0], and the form starts on index 2; in January only [0]
        // is offered.
        val months = (date.monthValue - 1 downTo 0).toList()
        formStateFlow.value = when {
            // The bicycle allowance is checked first, so it wins over the subvention branch even
            // on a SUBVENTION wallet.
            rule.type == BenefitRefundRuleType.BICYCLE_KILOMETER_ALLOWANCE -> {
                EligibilityState.MobilityBKA(
                    tripCount = InputValue("", null),
                    tripCountLimit = 62,
                    month = months.firstOrNull(),
                    availableMonths = months,
                    currentYear = date.year.toString(),
                    kilometersPerTrip = InputValue("", null),
                    kilometersPerTripLimit = 100F,
                    selectedTarget = null,
                    rules = state.rules,
                    selectedRule = rule,
                    selectedWallet = state.wallet
                )
            }
            // On a SUBVENTION wallet every other rule type produces the subvention form, with a
            // shorter 80-character description limit.
            state.wallet.walletType == WalletType.SUBVENTION -> {
                val labelRes = when (rule.frequency) {
                    BenefitRefundRuleFrequency.ANNUAL -> ResourceIds.frequencyAnnual
                    BenefitRefundRuleFrequency.MONTHLY -> ResourceIds.frequencyMonthly
                    BenefitRefundRuleFrequency.PUNCTUAL -> ResourceIds.frequencyPunctual
                    // An UNKNOWN frequency leaves the frequency label null instead of failing.
                    BenefitRefundRuleFrequency.UNKNOWN -> null
                }
                EligibilityState.SubventionRefund(
                    description = "",
                    amount = InputValue("", null),
                    selectedTarget = null,
                    descriptionMaxLength = 80,
                    frequency = labelRes?.let { resources.getString(it) },
                    startDate = rule.startAt?.let { with(temporalFormatter) { it.format() } },
                    endDate = rule.endAt?.let { with(temporalFormatter) { it.format() } },
                    attachments = ItemAttachmentProvider.refundAttachments(),
                    rules = state.rules,
                    selectedRule = rule,
                    selectedWallet = state.wallet
                )
            }
            // Mobility rule types share one form. Only TRANSPORT_SUBSCRIPTION marks it as annual.
            rule.type in listOf(
                BenefitRefundRuleType.MOBILITY_EXPENSE,
                BenefitRefundRuleType.TRANSPORT_SUBSCRIPTION,
                BenefitRefundRuleType.GAS_ALLOWANCE,
                BenefitRefundRuleType.ELECTRIC_ALLOWANCE,
            ) -> {
                EligibilityState.MobilityDefault(
                    amount = InputValue("", null),
                    description = "",
                    descriptionMaxLength = 500,
                    attachments = ItemAttachmentProvider.refundAttachments(),
                    isAnnual = rule.type == BenefitRefundRuleType.TRANSPORT_SUBSCRIPTION,
                    selectedTarget = null,
                    rules = state.rules,
                    selectedRule = rule,
                    selectedWallet = state.wallet
                )
            }
            else -> {
                // An unrecognised rule type keeps the current form unchanged, including its
                // previous selectedRule.
                state
            }
        }
    }

    /**
     * The checked flag is not read: any call converts an Eligibility form once, and later calls
     * return early because the form is no longer Eligibility.
     */
    override fun onCheckedChanged(checked: Boolean) {
        val eligibleRequest = formStateFlow.value as? WelsaVia.Eligibility ?: return
        val wallet = eligibleRequest.wallet
        formStateFlow.value = when (wallet.walletType) {
            WalletType.MOBILITY -> {
                // The new mobility form has no rules, so the collector in init fetches them and
                // selects the first rule, which rebuilds the form again.
                EligibilityState.MobilityDefault(
                    amount = InputValue("", null),
                    description = eligibleRequest.description,
                    descriptionMaxLength = eligibleRequest.descriptionMaxLength,
                    attachments = ItemAttachmentProvider.walletAttachments(wallet),
                    isAnnual = false,
                    selectedTarget = null,
                    rules = emptyList(),
                    selectedRule = null,
                    selectedWallet = wallet
                )
            }
            else -> {
                // Non-mobility wallets switch to the merchant refund form and carry over the
                // merchant address and operation the user already entered.
                WelsaVia.Refund(
                    description = eligibleRequest.description,
                    descriptionMaxLength = eligibleRequest.descriptionMaxLength,
                    attachments = ItemAttachmentProvider.walletAttachments(wallet),
                    merchantAddress = eligibleRequest.merchantAddress,
                    operation = eligibleRequest.operation,
                    selectedWallet = wallet
                )
            }
        }
    }

    /**
     * Routes by target kind; only the mobility variants can take a wallet target.
     */
    override fun onBankAccountSelected(target: RefundTarget) {
        when (target) {
            is RefundTarget.BankAccountTarget ->
                applyBankAccount(target.bankAccount)
            is RefundTarget.WalletTarget ->
                applyWallet(target.wallet)
        }
    }

    /**
     * Non-numeric text keeps its raw value with a null count, which stops doBicycleRefund.
     * tripCountLimit is not checked here.
     */
    override fun onTripCountChanged(tripCount: String) {
        val state = formStateFlow.value as? EligibilityState.MobilityBKA ?: return
        val count = tripCount.toIntOrNull()
        formStateFlow.value = state.copy(
            tripCount = InputValue(
                raw = tripCount,
                transformed = count
            )
        )
    }

    /**
     * The form is read when the coroutine starts, and that snapshot is what gets validated and
     * sent.
     */
    override fun onSubmit() {
        viewModelScope.launch {
            when (val state = formStateFlow.value) {
                is WelsaVia.Eligibility -> doEligibilityRequest(state)
                is WelsaVia.Refund -> doRefundRequest(state)
                is EligibilityState.MobilityDefault -> doMobilityRefund(state)
                is EligibilityState.MobilityBKA -> doBicycleRefund(state)
                is EligibilityState.SubventionRefund -> doSubventionRefund(state)
                else -> {}
            }
        }
    }

    /**
     * Always derives from the constructor's formType, and only the wallet is replaced. The rebuilt
     * form discards every input, and a mobility or subvention wallet then triggers a rule load
     * through init.
     */
    override fun onWalletSelected(wallet: Wallet) {
        val newFormType = when (formType) {
            is FormType.EligibilityRequest -> FormType.EligibilityRequest(formType.operation, wallet)
            is FormType.RefundRequest -> FormType.RefundRequest(wallet)
        }
        formStateFlow.value = createInitialState(newFormType)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // PREPARING covers the wallet fetch and returns to IDLE on every outcome.
            includeStateUpdate { copy(submitState = SubmitState.PREPARING) }
            val result = walletRepository.getWallets(refundable = true)
            if (result is Ok) {
                val wallets = result.value
                if (wallets.isNotEmpty()) {
                    includeStateUpdate { copy(wallets = wallets) }
                    // A single refundable wallet is selected automatically, replacing whatever
                    // form the constructor built.
                    if (wallets.size == 1) {
                        onWalletSelected(wallets.first())
                    } else {
                        // With several wallets and no wallet in the form, RetryEvent is emitted
                        // and waits in replay for the screen. An empty wallet list changes nothing
                        // apart from the submit state.
                        if (formStateFlow.value?.wallet == null) {
                            actions.emit(AttachmentEvent.RetryEvent)
                        }
                    }
                }
            }
            if (result is Err) {
                // Failing to load wallets is fatal for the screen, as with the rule load.
                showNetworkError(result.error, true)
                close()
            }
            includeStateUpdate { copy(submitState = SubmitState.IDLE) }
        }
        // Runs alongside the wallet fetch in its own coroutine, so neither waits for the other.
        viewModelScope.launch {
            bankAccountRepository.refreshAccounts()
        }
    }

    companion object {
        /**
         * Created once for the class; every amount is parsed and validated in this currency.
         */
        private val DEFAULT_CURRENCY = Currency.default()
        /**
         * The pattern's fraction digits follow the default currency, so the accepted decimals
         * match what PriceWithCents.parse receives.
         */
        private val AMOUNT_PATTERN = decimalPattern(5, DEFAULT_CURRENCY.defaultFractionDigits)
    }

}
