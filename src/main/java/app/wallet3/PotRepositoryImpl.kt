/*
 * Implements the pot contract by delegating to a remote pot service and a contribution service.
 * Closing and extending both send an updated copy of the pot through updatePot. They differ only
 * in the closedAt time they write.
 */
package app.wallet3

import contributions.ContributionRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.pot.Pot
import java.time.OffsetDateTime
import app.result.Result2
import util.date.formatDateTime

internal class PotRepositoryImpl(private val potService: app.pot.remote.PotRepository, private val contributionService: ContributionRepository) : PotRepository {

    /**
     * Stamps closedAt with the current local time and offset, formatted by formatDateTime.
     */
    private fun Pot.withCurrentTime(): Pot {
        val currentTime = OffsetDateTime.now()
        return copy(closedAt = currentTime.formatDateTime())
    }

    /**
     * Sets closedAt to seven days after now, so an extension always counts from the current time,
     * not from the old value.
     */
    private fun Pot.withDeadlineOneWeekAhead(): Pot {
        val currentTime = OffsetDateTime.now()
        val oneWeekAhead = currentTime.plusWeeks(1)
        return copy(closedAt = oneWeekAhead.formatDateTime())
    }

    override suspend fun closePot(pot: Pot): Result2<NetworkError, Pot> {
        return potService.updatePot(pot.withCurrentTime())
    }

    override suspend fun getPotContributions(potId: String): Result2<NetworkError, List<Contribution>> {
        return contributionService.fetchContributionsByPot(potId)
    }

    override suspend fun getPot(potId: String): Result2<NetworkError, Pot> {
        return potService.getPot(potId)
    }

    override suspend fun extendPotDeadline(pot: Pot): Result2<NetworkError, Pot> {
        return potService.updatePot(pot.withDeadlineOneWeekAhead())
    }
}
