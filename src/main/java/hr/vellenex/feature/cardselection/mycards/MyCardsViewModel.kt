/*
 * Builds the rows of a card-selection screen by merging pay cards, credit cards and bank accounts
 * from three repositories into one StateFlow of headers, entries and add buttons. Construction
 * starts a pay-card sync and a parallel fetch of credit cards and accounts, and the combined flow
 * picks up whatever those refreshes emit. The delete methods never edit state; the list changes
 * only when a source flow emits again.
 */
package hr.vellenex.feature.cardselection.mycards

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.logging.Logger
import app.wallet3.BankAccountRepository
import app.wallet3.CardRepository
import app.wallet3.CardService
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.profile.BaseViewModel

class MyCardsViewModel(
    private val cardRepository: CardService,
    private val creditCardRepository: CardRepository,
    private val bankAccountRepository: BankAccountRepository,
) : BaseViewModel() {

    /**
     * combine waits until each source has emitted once, and the Eagerly start begins collecting at
     * construction, so the empty initial state holds until all three have values.
     */
    val state: StateFlow<ScreenState> = combine(
        cardRepository.cards,
        creditCardRepository.cardsFlow,
        bankAccountRepository.observeAccounts(),
    ) { payCards, creditCards, accounts ->
        // Bank accounts are listed only when every pay card is enabled.
        val items: List<ScreenItem> = when {
            // A null or empty pay-card list hides every row, credit cards included.
            payCards.isNullOrEmpty() -> emptyList()
            // Example: two unblocked pay cards, one credit card and no accounts give Section,
            // Card, AddCard, Section, AddBeneficiary; one blocked pay card drops the last two
            // rows.
            payCards.all { !it.isBlocked() } -> (creditCardItemsOf(creditCards) + bankAccountItemsOf(accounts.orEmpty()))
            else -> creditCardItemsOf(creditCards)
        }
        ScreenState(items = items)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState(emptyList()))

    /**
     * The sync runs in its own coroutine so it does not hold back the parallel fetch launched
     * next.
     */
    init {
        viewModelScope.launch {
            cardRepository.syncCards()
        }
        loadAccountsAndCards()
    }

    private fun loadAccountsAndCards() = viewModelScope.launch {
        // Both calls run at once; their return values are discarded because the screen reads data
        // only through the flows.
        awaitAll(
            async { creditCardRepository.fetchCards() },
            async { bankAccountRepository.refreshAccounts() }
        )
    }

    /**
     * Every AddItem carries a string resource id for its button title.
     */
    sealed class ScreenItem {
        data class Section(val titleRes: Int) : ScreenItem()

        data class Beneficiary(val account: BankAccount) : ScreenItem()

        data class Card(val creditCard: CreditCard) : ScreenItem()

        sealed class AddItem(open val titleRes: Int) : ScreenItem() {
            data class AddBeneficiary(override val titleRes: Int) : AddItem(titleRes)

            data class AddCard(override val titleRes: Int) : AddItem(titleRes)
        }
    }

    data class ScreenState(val items: List<ScreenItem>)

    /**
     * Always yields at least two rows, a header and an add button, with one Beneficiary row per
     * account between them in list order.
     */
    private fun bankAccountItemsOf(list: List<BankAccount>) =
        listOf(
            ScreenItem.Section(StringResources.beneficiariesSectionTitle),
        ) +
            list.map(ScreenItem::Beneficiary) +
            listOf(
                ScreenItem.AddItem.AddBeneficiary(StringResources.addBeneficiaryTitle),
            )

    private fun creditCardItemsOf(list: List<CreditCard>) =
        listOf(
            ScreenItem.Section(StringResources.cardsSectionTitle),
        ) +
            list.map(ScreenItem::Card) +
            listOf(
                ScreenItem.AddItem.AddCard(StringResources.addCardTitle),
            )

    fun deleteBeneficiary(bankAccount: BankAccount) = viewModelScope.launch {
        val result = bankAccountRepository.removeAccount(
            bankAccount,
        )
        /**
         * Success only logs the label; a failure passes its error to the base class's
         * showNetworkError.
         */
        if (result is Ok) {
            Logger.log("deleteBeneficiary ${bankAccount.label} with success.")
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
    }

    /**
     * Follows deleteBeneficiary, but uses the credit card repository and logs the card's name.
     */
    fun deleteCreditCard(creditCard: CreditCard) = viewModelScope.launch {
        val result = creditCardRepository.deleteCard(
            creditCard,
        )
        if (result is Ok) {
            Logger.log("deleteCreditCard ${creditCard.name} with success.")
        }
        if (result is Err) {
            showNetworkError(result.error)
        }
    }
}
