/*
 * Confirmation screen for a newly created gathering, built through newInstance, which stores the
 * SocialActivity in the arguments. Once the view exists, it wires two buttons: one fills a
 * calendar insert intent from the activity's name, description and times, the other opens the
 * gathering's detail screen through Navigator and finishes the host activity.
 */
package app.gathering

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.setOnSafeClickListener
import app.navigation.DetailAction
import app.navigation.Navigator
import app.ui.ViewBindingFragment
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.event.databinding.FragmentGatheringCreatedBinding
import org.koin.android.ext.android.inject
import util.date.isMidnight
import util.date.toEpochMillis

class GatheringCreatedFragment : ViewBindingFragment<FragmentGatheringCreatedBinding>() {

    /**
     * Read once, under the key newInstance writes; null if the fragment was made without those
     * arguments, and then neither button gets a listener.
     */
    private val feedActivity: SocialActivity? by lazy {
        arguments?.getParcelable("extra_feed_activity")
    }

    private val viewModel: Navigator by inject()

    override val bindingClass: Class<FragmentGatheringCreatedBinding> = FragmentGatheringCreatedBinding::class.java

    private fun addToCalendar(feedActivity: SocialActivity) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.putExtra(CalendarContract.Events.TITLE, feedActivity.name)
        intent.putExtra(CalendarContract.Events.DESCRIPTION, feedActivity.description)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, feedActivity.startTime.toEpochMillis())
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, feedActivity.endTime?.toEpochMillis())
        // Flags the event as all-day only when both the start and the end time satisfy isMidnight.
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY,
            feedActivity.startTime.isMidnight() && feedActivity.endTime.isMidnight())
        // Launches only if some installed app handles the insert; otherwise the tap does nothing.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves both buttons without listeners if the binding is not available.
        val binding = binding ?: return
        feedActivity?.let { feedActivity ->
            binding.addToCalendarButton.setOnSafeClickListener {
                addToCalendar(feedActivity)
            }
            binding.continueButton.setOnSafeClickListener {
                startActivity(viewModel.intentFor(DetailAction.GatheringDetail(feedActivity.id)))
                // Finishing the host activity means back from the detail screen does not return
                // here.
                requireActivity().finish()
            }
        }
    }

    companion object {
        fun newInstance(feedActivity: SocialActivity) =
            GatheringCreatedFragment().apply {
                arguments = bundleOf(
                    "extra_feed_activity" to feedActivity,
                )
            }
    }
}
