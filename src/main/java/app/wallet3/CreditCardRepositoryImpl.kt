/*
 * Keeps an in-memory list of the account's credit cards in a state flow and forwards add, fetch
 * and delete calls to a remote card service. The list stays null until fetchCards succeeds. After
 * that, saves append to it and deletions filter it. Card selection is handed to the user session
 * manager, which both stores and returns the selected card.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cashin.CreditCardResult
import hr.vellenex.core.remotemodels.cashin.CreditCardsResult
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import app.result.Ok
import app.result.Result2
import result.discardValue

internal class CreditCardRepositoryImpl(
    private val creditCardService: app.creditcard.CreditCardRepository,
    private val userRepository: UserSessionManager
) : CardRepository {
    /**
     * Null means never fetched, which is distinct from an empty list. The cards getter turns null
     * into an empty list and cardsFlow skips it.
     */
    private val cardsState = MutableStateFlow<List<CreditCard>?>(null)

    private val cardsView = cardsState.asStateFlow()

    override suspend fun deleteCardById(accountId: String, cardId: String): Result2<NetworkError, CreditCardResult> {
        // The card is removed from the local list before the request is sent, whatever the request
        // returns. A list that is not yet loaded stays null.
        loadedCards()?.let { list -> cardsState.value = list.filterNot { it.uuid == cardId } }
        return creditCardService.deleteCreditCard(accountId, cardId)
    }

    override suspend fun refreshCards(): Result2<NetworkError, Unit> {
        // Runs fetchCards, which replaces the list on success, and returns only its outcome.
        return fetchCards().discardValue()
    }

    override fun selectCard(value: CreditCard) {
        userRepository.saveCreditCard(value)
    }

    override val selectedCard: CreditCard?
        get() = userRepository.getCreditCard()

    override val cards: List<CreditCard>
        get() = loadedCards().orEmpty()

    private fun loadedCards(): List<CreditCard>? {
        return cardsState.value
    }

    override suspend fun addCard(
        holderName: String,
        numbers: String,
        expiration: YearMonth,
        cvc: String,
        name: String
    ): Result2<NetworkError, CreditCard> {
        // Month and year are sent as plain numbers in text, so month 3 becomes "3", not "03".
        val newCard = CreditCard(
            name = name,
            pan = numbers,
            cvv = cvc,
            expiryMonth = expiration.monthValue.toString(),
            expiryYear = expiration.year.toString(),
            holderName = holderName
        )
        return saveCard(newCard)
    }

    // Emits nothing until the first fetch.
    override val cardsFlow: Flow<List<CreditCard>>
        get() = cardsView.filterNotNull()

    override suspend fun deleteCard(creditCard: CreditCard): Result2<NetworkError, CreditCardResult> {
        loadedCards()?.let { list -> cardsState.value = list.filterNot { it.uuid == creditCard.uuid } }
        // Both ids must be set, or !! throws NullPointerException after the card has already been
        // dropped from the local list.
        val accountId = creditCard.accountId!!
        val creditCardId = creditCard.uuid!!
        return creditCardService.deleteCreditCard(accountId, creditCardId)
    }

    override suspend fun saveCard(creditCard: CreditCard): Result2<NetworkError, CreditCard> {
        val accountId = userRepository.getUser()?.accountUUID ?: ""
        val result = creditCardService.addCreditCard(accountId, creditCard)
        if (result is Ok) {
            val card = result.value
            // Appends only once the list is loaded. While it is still null, cardsFlow keeps
            // waiting for fetchCards. An equal card is not de-duplicated.
            loadedCards()?.plus(card)?.let { updatedCards -> cardsState.value = updatedCards }
            // A newly saved card becomes the selected card.
            selectCard(card)
        }
        return result
    }

    override suspend fun fetchCards(): Result2<NetworkError, CreditCardsResult> {
        val accountId = userRepository.getUser()?.accountUUID ?: ""
        val result = creditCardService.getCreditCards(accountId)
        if (result is Ok) {
            // Replaces the whole list. On an error the previous list, or null, is kept.
            cardsState.value = result.value.creditCards
        }
        return result
    }
}
