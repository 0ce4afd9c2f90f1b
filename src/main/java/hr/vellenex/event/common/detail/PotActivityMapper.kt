package hr.vellenex.event.common.detail

/**
 * Maps a Pair of (Pot, SocialActivity) to an OpenPath event for cashing in the pot
 * when the ActivityRepresentedId is a pot id with a contribution requested, otherwise null.
 */
class PotActivityMapper {
    suspend operator fun invoke(
        representedId: hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId?,
        activityAndPot: kotlin.Pair<hr.vellenex.core.remotemodels.pot.Pot, hr.vellenex.core.remotemodels.activities.SocialActivity>
    ): hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenPath? {
        val pot = activityAndPot.first
        val activity = activityAndPot.second
        // An event is produced only for a PotId whose contributionRequested is true. A null id or
        // any other id returns null.
        val isPot = representedId is hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId.PotId
                && representedId.contributionRequested
        return if (isPot) {
            // first() throws NoSuchElementException when firstCelebratedMates is empty, so this
            // path needs at least one celebrated mate.
            hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenPath(
                app.navigation.CashinPot(
                    pot = pot,
                    beneficiary = activity.firstCelebratedMates.first()
                )
            )
        } else {
            null
        }
    }
}
