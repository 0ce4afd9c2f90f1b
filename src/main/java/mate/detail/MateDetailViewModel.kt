/*
 * Builds the profile screen for a mate or a collaborator and turns taps on information rows into
 * view actions. showMate and showCollaborator set the subject, then call loadMate, which fetches
 * the mate and, unless the viewer is that mate, the mate's events at the same time. It publishes a
 * ScreenState built by buildMateItems, or falls back to the collaborator rows when no mate loads.
 * The fields mate, collaborator and events are shared between loading and onInformationClick, so a
 * tap acts on whatever the latest load stored.
 */
package mate.detail

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.common.isNonEmpty
import app.events.EventRepository
import app.resources2.StringResources.ActivityPlurals as PluralResources
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.result.getOrElse
import app.util.DateFormatProvider
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mate.detail.UserProfileViewModel.ProfileInformationItem
import mate.detail.UserProfileViewModel.ProfileInformationItem.Information
import mate.detail.UserProfileViewModel.ProfileInformationItem.SectionTitle
import mate.detail.UserProfileViewModel.ScreenState
import mate.detail.UserProfileViewModel.ViewAction
import praise.origin.PraiseOrigin
import app.wallet3.MateRepository
import app.wallet3.UserSessionManager
import util.date.formatDate
import util.date.getAgeInYears

class MateDetailViewModel(
    private val application: Application,
    private val eventRepository: EventRepository,
    private val mateRepository: MateRepository,
    private val dateFormatProvider: DateFormatProvider,
    private val userRepository: UserSessionManager,
) : UserProfileViewModel() {

    /**
     * Replay is zero, so an action emitted while nothing collects is dropped.
     */
    private val effects: MutableSharedFlow<ViewAction> = MutableSharedFlow()
    /**
     * Stays null until showMate, a successful load or the collaborator fallback publishes a
     * screen.
     */
    override val state: MutableStateFlow<ScreenState?> = MutableStateFlow(null)
    /**
     * Stays null until loadMate finds a mate, and findEventOfType returns null until then.
     */
    private var events: List<Event>? = null
    /**
     * Set by showMate or a successful loadMate. createDialIntent and the Celebrate branches read
     * it with no isInitialized check, so one of those calls must have run first.
     */
    private lateinit var mate: Mate
    private var collaborator: CorporateCoreUser? = null
    /**
     * True when the signed-in user's uuid equals the requested id. In that case no events are
     * fetched, so no celebrate CTAs appear.
     */
    private var isSelf: Boolean = false

    /**
     * A null programs list gives an empty list.
     */
    private fun getProgramsWithDate(mate: Mate): List<SocialProgram> = mate.programs?.filter { it.hiredAt != null } ?: emptyList()

    /**
     * Returns only the first event of the type. The result is null while events are unloaded.
     */
    private fun findEventOfType(eventType: PraiseOrigin): Event? = events?.find { it.type == eventType }

    private fun createEmailIntent(): Intent? {
        // Once a mate is set, only the mate's address is used; otherwise the collaborator's is
        // used. A null address returns null, and then no action is emitted.
        val emailAddress = (if (::mate.isInitialized) mate.email else collaborator?.email) ?: return null
        // ACTION_SENDTO with mailto data is resolved by email apps.
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$emailAddress")
            putExtra(Intent.EXTRA_EMAIL, emailAddress)
        }
    }

    private fun createDialIntent(): Intent? {
        val phoneNumber = mate.phoneNumber ?: return null
        return Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
    }

    /**
     * Adds an email row only for a non-blank address. A job title row is added whenever the title
     * is non-null, even if it is blank.
     */
    private fun buildCollaboratorItems(collaborator: CorporateCoreUser): List<ProfileInformationItem> {
        return buildList {
            val email = collaborator.email
            if (!email.isNullOrBlank()) {
                add(
                    Information(
                        Information.InformationType.EMAIL_ADDRESS,
                        email,
                        null,
                    )
                )
            }
            collaborator.jobTitle?.let { jobTitle ->
                add(
                    Information(
                        Information.InformationType.JOB_TITLE,
                        jobTitle,
                        null,
                    )
                )
            }
            // Inserting the heading at index 0 after building keeps it above the rows and leaves
            // it out when the list is empty.
            if (isNotEmpty()) {
                add(0, SectionTitle(application.getString(StringResources.information_title)))
            }
        }
    }

    /**
     * The events argument only decides whether the birthday and hire-date rows get a celebrate
     * CTA.
     */
    private fun buildMateItems(mate: Mate, events: List<Event>): List<ProfileInformationItem> {
        return buildList {
            val nickName = mate.nickName
            if (!nickName.isNullOrBlank()) {
                add(
                    Information(
                        Information.InformationType.NICKNAME,
                        nickName,
                        null,
                    )
                )
            }
            val mateEmail = mate.email
            val collaboratorEmail = collaborator?.email
            // The row appears if either address is non-blank. Its content takes the collaborator's
            // address whenever that is non-null, and otherwise the mate's.
            if (!mateEmail.isNullOrBlank() || !collaboratorEmail.isNullOrBlank()) {
                add(
                    Information(
                        Information.InformationType.EMAIL_ADDRESS,
                        content = collaboratorEmail ?: mate.email.orEmpty(),
                        cta = null,
                    )
                )
            }
            // The mate's title wins over the collaborator's, and blank or null values are skipped.
            val jobTitle = listOf(
                mate.jobTitle,
                collaborator?.jobTitle,
            ).firstOrNull { !it.isNullOrBlank() }
            if (jobTitle != null) {
                add(
                    Information(
                        Information.InformationType.JOB_TITLE,
                        jobTitle,
                        null,
                    )
                )
            }
            // Phone, birthday and hire-date rows are built only when mate.programs passes
            // isNonEmpty.
            if (mate.programs.isNonEmpty()) {
                mate.phoneNumber
                    ?.takeIf { it.isNotBlank() }
                    ?.let {
                        add(
                            Information(
                                Information.InformationType.PHONE_NUMBER,
                                it,
                                null,
                            )
                        )
                    }
                // The birthday is formatted with dayMonthName. It gets a celebrate CTA only if
                // events contain a BIRTHDAY event.
                mate.birthday?.let {
                    it.formatDate(dateFormatProvider.dayMonthName)
                }?.let { birthday ->
                    val birthdayCta = if (events.any { it.type == PraiseOrigin.BIRTHDAY }) {
                        application.getString(StringResources.celebrate)
                    } else {
                        null
                    }
                    add(
                        Information(
                            Information.InformationType.BIRTHDAY,
                            birthday,
                            birthdayCta,
                        )
                    )
                }
                val programsWithDate = getProgramsWithDate(mate)
                // Each program with a hire date gets a row. With two or more such programs, each
                // row is preceded by a heading with the program's name.
                programsWithDate.forEach { program ->
                    program.hiredAt?.let { hiredAt ->
                        if (programsWithDate.size > 1) {
                            add(SectionTitle(program.name))
                        }
                        // Matching uses only the day of month. A hire on the 14th matches any
                        // PRO_BIRTHDAY event dated on a 14th, whatever its month.
                        val hasProBirthday = events.any {
                            it.type == PraiseOrigin.PRO_BIRTHDAY &&
                                    it.date.dayOfMonth == hiredAt.dayOfMonth
                        }
                        val hiredAtCta = if (hasProBirthday) {
                            application.getString(StringResources.celebrate)
                        } else {
                            null
                        }
                        add(
                            Information(
                                Information.InformationType.HIRED_AT,
                                formatHiredAt(hiredAt),
                                hiredAtCta,
                            )
                        )
                    }
                }
            }
            if (isNotEmpty()) {
                add(0, SectionTitle(application.getString(StringResources.information_title)))
            }
        }
    }

    /**
     * Sets mateEvent to null, while the mate screens pass a list.
     */
    private fun showCollaborator2(collaborator: CorporateCoreUser) {
        state.value = ScreenState(
            information = buildCollaboratorItems(collaborator),
            displayableUser = collaborator,
            mateEvent = null,
        )
    }

    /**
     * Appends "・" and a plural year count when getAgeInYears gives more than zero; otherwise
     * returns the full date alone.
     */
    private fun formatHiredAt(hiredAt: LocalDate): String {
        val baseText = hiredAt.format(dateFormatProvider.fullDate)
        val nbYear = hiredAt.getAgeInYears(false)
        if (nbYear > 0) {
            return baseText + "・" + application.resources.getQuantityString(
                PluralResources.years,
                nbYear,
                nbYear,
            )
        }
        return baseText
    }

    override val actions: MutableSharedFlow<ViewAction> get() = effects

    /**
     * Each tap launches its own coroutine. Types with no branch, such as nickname or job title,
     * and branches whose data is missing yield null, and nothing is emitted.
     */
    override fun onInformationClick(type: Information.InformationType): Job = viewModelScope.launch {
        when (type) {
            Information.InformationType.EMAIL_ADDRESS ->
                createEmailIntent()
                    ?.let { ViewAction.ExternalAction(it) }

            Information.InformationType.PHONE_NUMBER ->
                createDialIntent()
                    ?.let { ViewAction.ExternalAction(it) }

            // Celebrate receives the first event of the type from the stored events, together with
            // the current mate.
            Information.InformationType.BIRTHDAY ->
                findEventOfType(PraiseOrigin.BIRTHDAY)
                    ?.let { ViewAction.Celebrate(it, mate) }

            Information.InformationType.HIRED_AT ->
                findEventOfType(PraiseOrigin.PRO_BIRTHDAY)
                    ?.let { ViewAction.Celebrate(it, mate) }
            else -> null
        }?.let { effects.emit(it) }
    }

    /**
     * The collaborator is stored before loading so loadMate can fall back to it and keep it as the
     * displayed user.
     */
    override fun showCollaborator(collaborator: CorporateCoreUser) {
        val uuid = collaborator.uuid
        this.collaborator = collaborator
        // A null or empty uuid skips loading and shows the collaborator rows at once.
        if (!uuid.isNullOrEmpty()) {
            // Try to load the mate and show the collaborator if missing
            loadMate(uuid, false)
        } else {
            showCollaborator2(collaborator)
        }
    }

    /**
     * Shows rows built without events, so without CTAs, straight away. loadMate then replaces them
     * once data arrives.
     */
    override fun showMate(mate: Mate) {
        this.mate = mate
        state.value = ScreenState(
            information = buildMateItems(mate, emptyList()),
            displayableUser = mate,
            mateEvent = emptyList(),
        )
        loadMate(mate.uuid, false)
    }

    override fun loadMate(mateId: String, close: Boolean): Job = viewModelScope.launch {
        isSelf = userRepository.getUser()?.uuid == mateId
        // async starts the events request so it runs alongside getMate. An Err result becomes an
        // empty list.
        val loadedEventsDeferred = async {
            if (isSelf) {
                emptyList()
            } else {
                when (val result = eventRepository.getMateEvents(mateId)) {
                    is Ok -> result.value
                    is Err -> emptyList()
                }
            }
        }
        // An error from getMate is treated the same as a missing mate.
        val loadedMate = mateRepository.getMate(mateId).getOrElse(null)
        // The local copy gives a stable value for the null checks below.
        val collaborator = collaborator
        // With no mate, the collaborator screen is shown if one exists. Otherwise close runs only
        // when close is true, and if it is false the state is left unchanged.
        if (loadedMate == null) {
            if (collaborator != null) {
                // Backup if mate is missing
                showCollaborator2(collaborator)
            } else if (close) {
                close()
            }
        } else {
            mate = loadedMate
            // The events are awaited only once a mate has loaded, and they are stored for later
            // taps.
            loadedEventsDeferred.await().let { loadedEvents ->
                this@MateDetailViewModel.events = loadedEvents
                // A given collaborator stays the displayed user even after its mate loads.
                state.value = ScreenState(
                    information = buildMateItems(loadedMate, loadedEvents),
                    displayableUser = collaborator ?: loadedMate,
                    mateEvent = loadedEvents,
                )
            }
        }
    }
}
