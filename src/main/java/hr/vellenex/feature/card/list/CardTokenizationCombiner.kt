/*
 * Pairs a tokenization and its result, either of which may be null, into one CardTokenizationState
 * without checking or altering them.
 */
package hr.vellenex.feature.card.list

import cardtokenization.CardTokenization
import smartcards.CardTokenizationState
import tokenizationresult.CardTokenizationResult

class CardTokenizationCombiner() {
  suspend fun combine(tokenization: CardTokenization?, result: CardTokenizationResult?): CardTokenizationState =
      CardTokenizationState(tokenization, result)
}
