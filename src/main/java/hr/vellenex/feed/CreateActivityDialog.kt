/*
 * A bottom sheet that shows a header about a mate's occasion and offers actions: celebrate the
 * event, create a pot, create a gathering, or close. newInstance stores an optional Event in the
 * arguments. onViewCreated reads that Event back and binds the header only when both the event and
 * its mate exist. It then gives each action container a click listener that starts an intent built
 * by the injected Navigator. The mate's program ids feed both the pot and the gathering creation.
 * The close container's bottom margin follows the keyboard height.
 */
package hr.vellenex.feed

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.common.FeatureHelper
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import util.date.formatDate
import util.date.getAgeInYears
import util.date.isToday
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.social.SocialProgram
import hr.vellenex.feed.databinding.FragmentDialogCreateActivityBinding
import java.time.LocalDate
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources
import app.navigation.CelebrationTarget
import app.navigation.GatheringCreation
import app.navigation.Navigator
import app.navigation.PotCreation
import org.koin.android.ext.android.inject
import praise.origin.PraiseOrigin
import app.analytics.applyTextAppearance
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import app.analytics.setImeBottomListener
import app.userformat.formatFullName
import app.userformat.showInitialsAvatar
import app.util.DateFormatProvider

class CreateActivityDialog : ViewBindingBottomSheetFragment<FragmentDialogCreateActivityBinding>() {

    companion object {
        private const val EVENT_ARG = "EVENT_ARG"

        /**
         * The event may be null; onViewCreated then skips the header, hides the celebrate action,
         * and passes null program ids and a null beneficiary on.
         */
        fun newInstance(event: Event?) = CreateActivityDialog().apply {
            arguments = bundleOf(
                EVENT_ARG to event,
            )
        }
    }

    override val bindingClass = FragmentDialogCreateActivityBinding::class.java

    private val potService: FeatureHelper by inject()

    private val dateFormatProvider: DateFormatProvider by inject()

    private val newNavigator: Navigator by inject()

    /**
     * Returns without effect once the view binding is gone. It is called only after onViewCreated
     * has checked that the event and the mate are present.
     */
    private fun bindHeader(eventType: PraiseOrigin, date: LocalDate, mate: Mate, program: SocialProgram?) {
        val binding = binding ?: return
        val container = binding.firstContainer
        container.visibility = View.VISIBLE

        val imageView = binding.superEllipseImage
        imageView.showInitialsAvatar(mate, 40.intToPx())

        val mateName = mate.formatFullName()
        // BIRTHDAY and ONBOARDING fill a string resource with the name. PRO_BIRTHDAY uses plurals.
        // Any other origin shows just the plain name.
        binding.fifthText.text = when (eventType) {
            PraiseOrigin.BIRTHDAY -> SpannableStringBuilder(getString(StringResources.birthdayMessage, mateName)).apply {
                applyTextAppearance(requireContext(), mateName)
            }

            PraiseOrigin.PRO_BIRTHDAY -> {
                // getAgeInYears is called on a nullable receiver, because program or its hiredAt
                // may be absent.
                val years = program?.hiredAt.getAgeInYears()
                // years is both the plural quantity and the format argument. For example, years =
                // 3 picks the form for 3 and formats 3 into it.
                val formattedYears = resources.getQuantityString(
                    ActivityPlurals.proBirthdayCount,
                    years,
                    years,
                )
                // The message plural takes years as its quantity and receives mateName and years,
                // in that order, as format arguments.
                SpannableStringBuilder(
                    resources.getQuantityString(
                        ActivityPlurals.proBirthdayMessage,
                        years,
                        mateName,
                        years,
                    ),
                ).apply {
                    // applyTextAppearance is called once with the name and once with the formatted
                    // years string.
                    applyTextAppearance(requireContext(), mateName)
                    applyTextAppearance(requireContext(), formattedYears)
                }
            }

            PraiseOrigin.ONBOARDING -> SpannableStringBuilder(getString(StringResources.onboardingMessage, mateName)).apply {
                applyTextAppearance(requireContext(), mateName)
            }

            else -> SpannableStringBuilder(mateName)
        }

        binding.fourthText.text = date.formatDate(dateFormatProvider.dayMonthName)
        // The today label is used only when the date is today; every other date gets the upcoming
        // label.
        binding.thirdText.text = if (date.isToday) {
            getString(StringResources.todayLabel)
        } else {
            getString(StringResources.upcomingLabel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val event = arguments?.getParcelable<Event>(EVENT_ARG)
        val program = event?.program
        val mate = event?.mate

        if (event != null && mate != null) {
            bindHeader(event.type, event.date, mate, program)
        }

        // The rest needs the binding. bindHeader does its own null check, so it could run before
        // this one.
        val binding = binding ?: return
        binding.sixthContainer.setDebouncedClickListener { dismiss() }
        binding.thirdContainer.apply {
            // Without an event the celebrate action is hidden and gets no listener; the listener
            // captures the non-null event.
            isVisible = event != null
            if (event != null) {
                setDebouncedClickListener {
                    startActivity(
                        newNavigator.intentFor(
                            CelebrationTarget.CelebrateEvent(event = event),
                        ),
                    )
                }
            }
        }
        // This is null when the mate or its programs are null. It is passed unchanged to both
        // creation screens.
        val programIds = mate?.programs?.map { it.id }
        binding.fourthContainer.apply {
            // Visibility depends only on isPotEnabled. The listener is attached either way, and
            // the beneficiary may be null.
            isVisible = potService.isPotEnabled()
            setDebouncedClickListener {
                startActivity(
                    newNavigator.intentFor(
                        PotCreation(
                            availableProgramsId = programIds,
                            category = PotCategory.BIRTHDAY,
                            beneficiary = mate,
                        ),
                    ),
                )
            }
        }
        // No visibility is set here and no beneficiary is passed, unlike the pot action.
        binding.fifthContainer.setDebouncedClickListener {
            startActivity(
                newNavigator.intentFor(
                    GatheringCreation(
                        availableProgramsId = programIds,
                        category = GatheringCategory.BIRTHDAY,
                    ),
                ),
            )
        }
        // Only the bottom margin is replaced, with the keyboard's height. Left, top and right
        // margins keep their current values.
        view.setImeBottomListener { imeBottomHeight ->
            binding.sixthContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, imeBottomHeight)
            }
        }
    }
}
