/*
 * Fetches pots from PotRepository and keeps only those that are closed, were created by the user
 * stored in prefs, and still have a positive remaining contribution. A failed fetch gives an empty
 * list instead of propagating the error.
 */
package app.pots

import app.pot.remote.PotRepository
import app.prefs.PreferenceKeys
import app.result.Err
import app.result.Ok
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.orZero
import hr.vellenex.core.remotemodels.pot.Pot

class PotFilter(
    private val prefs: PreferenceKeys,
    private val potService: PotRepository,
) {

    suspend fun loadFilteredPots(): List<Pot> {
        val potsResult = potService.getPots()

        return when (potsResult) {
            is Ok -> {
                potsResult.value.filter {
                    // Because && short-circuits, isSelected and hasCents are evaluated only for
                    // closed pots.
                    it.isClosed && isSelected(it) && hasCents(it)
                }
            }

            is Err -> emptyList()
        }
    }

    private fun hasCents(pot: Pot) =
        pot.remainingContribution?.orZero().isPositive

    /**
     * Reads prefs.userUuid.value on every call, so a change to the stored uuid applies from the
     * next load.
     */
    private fun isSelected(pot: Pot) =
        pot.creatorId == prefs.userUuid.value
}
