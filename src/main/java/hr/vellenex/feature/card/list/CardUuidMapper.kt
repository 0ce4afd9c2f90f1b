/*
 * Maps a LunchrCard to its uuid, for use wherever a (LunchrCard) -> String function is expected.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal object CardUuidMapper : (LunchrCard) -> String {
    override fun invoke(card: LunchrCard): String {
        return card.uuid
    }
}
