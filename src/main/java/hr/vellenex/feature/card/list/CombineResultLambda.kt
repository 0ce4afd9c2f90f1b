/*
 * Builds a ConsolidatedCard for one fixed card from the three nullable values it is invoked with.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.cashin.CreditCard
import ks.Tokenization

private class CombineResultLambda(private val card: LunchrCard) :
    suspend (CreditCard?, Tokenization?, WelraRixInfo?) -> ConsolidatedCard {

    override suspend fun invoke(
        creditCard: CreditCard?,
        extraInfo: Tokenization?,
        welraRix: WelraRixInfo?
    ): ConsolidatedCard {
        // The argument order changes here: the constructor takes the Tokenization second and the
        // credit card third, the reverse of invoke.
        return ConsolidatedCard(card, extraInfo, creditCard, welraRix)
    }

}
