/*
 * Bundles one fixed card with its credit card, tokenization and ordering info into a
 * ConsolidatedCard; any of the three may be null and is passed through.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard
import app.card.list.LunchCardTokenization

internal class CardStateCombiner(private val card: LunchrCard) {
  suspend operator fun invoke(
    creditCard: CreditCard?,
    tokenization: LunchCardTokenization?,
    orderingInfo: WelraRixInfo?
  ): ConsolidatedCard = ConsolidatedCard(
    card,
    tokenization,
    creditCard,
    orderingInfo
  )
}
