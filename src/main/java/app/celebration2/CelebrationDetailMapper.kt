/*
 * Builds CelebrationDetail models from social activities and from events. Each public mapping
 * first reports a conversion to PraiseEventSink, then fills the identifier, mates, counts, title,
 * visibility and past flag. Event titles are resource strings chosen by three things: the event
 * type, whether the celebrated mate is the signed-in user (matched by uuid through
 * UserSessionManager), and whether the date is today, ahead or past. Resources serve only these
 * titles and the capped mate-name list.
 */
package app.celebration2

import android.content.res.Resources
import androidx.annotation.VisibleForTesting
import app.common.formatMateNames
import app.common.isFalse
import app.praise.tracking.PraiseEventSink
import app.praise.tracking.PraiseEventSink.PraiseConversionType
import app.resources2.R
import app.userformat.formattedFullName
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import hr.vellenex.praise.celebrate.CelebrationDetail
import praise.origin.PraiseOrigin
import util.date.getAgeInYears
import util.date.isAfterNowOrToday
import util.date.isAfterOrToday
import util.date.isToday
import java.time.LocalDate

class CelebrationDetailMapper(
    private val resources: Resources,
    private val userRepository: UserSessionManager,
    private val praiseLogger: PraiseEventSink
) {

    private fun formatMates(
        mateList: List<Mate>,
        totalMates: Int,
    ): String {
        // At most 10 names are formatted. The full count goes in alongside the capped list, so the
        // text can reflect mates beyond the cap.
        return mateList.formatMateNames(
            maxNames = 10,
            totalMates = totalMates
        )
    }

    private fun birthdayLabel(isCurrentUser: Boolean, date: LocalDate): String {
        val isFuture: Boolean = date.isAfterOrToday()
        val isToday: Boolean = date.isToday
        // Branches are tried top to bottom, and the signed-in user is matched before any coworker
        // case. A coworker date reaches the passed label only when neither isFuture nor isToday
        // holds.
        val id: Int =
            when {
                isCurrentUser && isToday -> R.string.label_celebration_totalCelebrated_myBirthdayToday
                isCurrentUser -> R.string.label_celebration_totalCelebrated_myBirthdayUpcoming
                isFuture -> R.string.label_celebration_totalCelebrated_coworkerBirthdayUpcoming
                isToday -> R.string.label_celebration_totalCelebrated_coworkerBirthdayToday
                else -> R.string.label_celebration_totalCelebrated_coworkerBirthdayPassed
            }
        return resources.getString(id)
    }

    private fun onboardingLabel(isCurrentUser: Boolean, date: LocalDate): String {
        val isFuture: Boolean = date.isAfterOrToday()
        val isToday: Boolean = date.isToday
        // The same branch order as birthdayLabel, with onboarding strings.
        val id: Int =
            when {
                isCurrentUser && isToday -> R.string.label_celebration_totalCelebrated_myOnboardingToday
                isCurrentUser -> R.string.label_celebration_totalCelebrated_myOnboardingUpcoming
                isFuture -> R.string.label_celebration_totalCelebrated_coworkerOnboardingUpcoming
                isToday -> R.string.label_celebration_totalCelebrated_coworkerOnboardingToday
                else -> R.string.label_celebration_totalCelebrated_coworkerOnboardingPassed
            }
        return resources.getString(id)
    }

    private fun proBirthdayLabel(isCurrentUser: Boolean, date: LocalDate, year: Int): String {
        val isFuture: Boolean = date.isAfterOrToday()
        val isToday: Boolean = date.isToday
        val id =
            when {
                isCurrentUser && isToday -> R.plurals.message_praise_career_celebrated_marketANniversary_me_today
                isCurrentUser -> R.plurals.message_praise_career_celebrated_marketANniversary_me_upcoming
                isFuture -> R.plurals.message_praise_career_celebrated_marketANniversary_other_upcoming
                isToday -> R.plurals.message_praise_career_celebrated_marketANniversary_other_today
                else -> R.plurals.message_praise_career_celebrated_marketANniversary_other_passed
            }
        // year both selects the plural form and fills the format argument. For example, 5 picks
        // the form for 5 and shows 5 in the text.
        return resources.getQuantityString(id, year, year)
    }

    fun fromActivity(item: SocialActivity): CelebrationDetail {
        // The conversion is reported before any field is read, so every call is counted.
        praiseLogger.reportConversion(PraiseConversionType.ACTIVITY)
        val formattedMates = formatMates(item.firstCelebratedMates, item.celebratedTotalCount)

        return CelebrationDetail(
            celebrationIdentifier = CelebrationIdentifier(
                id = item.id,
                type = CelebratedObject.ACTIVITY,
                companyId = item.programs?.firstOrNull()?.id
            ),
            capedCelebratedMates = item.firstCelebratedMates,
            capedCelebrantsMates = item.firstParticipants,
            totalCelebratedMates = item.celebratedTotalCount,
            totalCelebrantsMates = item.participantsTotalCount,
            description = formattedMates,
            programValues = item.programValues?.map { it.name },
            category = item.category.parsePraiseCategory(),
            title = item.name,
            isPublic = !item.isPrivate,
            linkedProgram = null,
            isPastCelebration = item.endTime?.isAfterNowOrToday(true).isFalse(),
            organizer = item.organizer
        )
    }

    fun fromEvent(event: Event): CelebrationDetail {
        praiseLogger.reportConversion(PraiseConversionType.EVENT)

        // When the mate is missing, the description becomes an empty string.
        val formattedMates: String = event.mate?.formattedFullName().orEmpty()
        val isFuture: Boolean = event.date.isAfterOrToday()
        val program: SocialProgram? = event.program
        if (event.mate == null) {
            // Mapping still continues after the report. listOfNotNull gives an empty celebrated
            // list, and the description stays empty.
            praiseLogger.reportUnknownMateEvent(event)
        }
        val isCurrentUser: Boolean =
            event.mate?.uuid == userRepository.getUser()?.uuid

        // orToday = true keeps an event dated today from counting as past.
        val isPast = event.date.isAfterOrToday(orToday = true).isFalse()

        return CelebrationDetail(
            celebrationIdentifier = CelebrationIdentifier(
                id = event.id,
                type = CelebratedObject.EVENT,
                companyId = programName(event)
            ),
            capedCelebratedMates = listOfNotNull(event.mate),
            capedCelebrantsMates = event.celebrants,
            totalCelebratedMates = 1,
            totalCelebrantsMates = event.celebrants?.size ?: 0,
            description = formattedMates,
            programValues = null,
            category = event.type.toPraiseCategory(),
            title = when (event.type) {
                PraiseOrigin.BIRTHDAY -> birthdayLabel(isCurrentUser, event.date)
                PraiseOrigin.ONBOARDING -> onboardingLabel(isCurrentUser, event.date)
                PraiseOrigin.PRO_BIRTHDAY ->
                    proBirthdayLabel(isCurrentUser, event.date, program?.hiredAt.getAgeInYears())

                else -> {
                    resources.getString(R.string.label_celebration_totalCelebrated)
                }
            },
            isPublic = !isFuture && event.programVisibilities.orEmpty().size <= 1,
            linkedProgram = program,
            isPastCelebration = isPast
        )
    }

    /**
     * Finds the company id of the mate's program whose id matches the event's single app program id.
     */
    @VisibleForTesting
    fun programName(event: Event): String? {
        // Only an event visible in exactly one program yields an id; singleOrNull returns null for
        // an empty list or for two or more ids.
        val appProgramIds: List<String> = event.programVisibilities.orEmpty()
        val appProgramId: String? = appProgramIds.singleOrNull()
        val mateProgramId: SocialProgram? = event.mate?.programs
            ?.firstOrNull { it.id == appProgramId }
        return mateProgramId?.companyId
    }

    companion object
}
