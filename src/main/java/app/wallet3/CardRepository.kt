/*
 * Declares the card operations: suspending network calls that return Result2 with NetworkError on
 * failure, plus a non-suspending selection and the card list, readable both as a current value and
 * as a Flow.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cashin.CreditCardResult
import hr.vellenex.core.remotemodels.cashin.CreditCardsResult
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import app.result.Result2

interface CardRepository {
    suspend fun fetchCards(): Result2<NetworkError, CreditCardsResult>
    suspend fun saveCard(creditCard: CreditCard): Result2<NetworkError, CreditCard>
    suspend fun deleteCard(creditCard: CreditCard): Result2<NetworkError, CreditCardResult>
    suspend fun deleteCardById(accountId: String, cardId: String): Result2<NetworkError, CreditCardResult>
    suspend fun refreshCards(): Result2<NetworkError, Unit>
    /**
     * selectCard neither suspends nor returns a result, so it cannot report failure; selectedCard
     * is nullable, so callers must handle having no selection.
     */
    fun selectCard(card: CreditCard)
    val selectedCard: CreditCard?
    val cards: List<CreditCard>
    val cardsFlow: Flow<List<CreditCard>>
    suspend fun addCard(
        holderName: String,
        numbers: String,
        expiration: YearMonth,
        cvc: String,
        name: String
    ): Result2<NetworkError, CreditCard>
}
