/*
 * Singleton function that maps a card to its uuid, usable wherever a (LunchrCard) -> String is
 * expected.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

object CardUuidSelector : (LunchrCard) -> String {
  override fun invoke(card: LunchrCard): String = card.uuid
}
