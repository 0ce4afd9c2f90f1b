/*
 * Renders a pulse survey card. bind fills the title, name and description from item.data. Both the
 * whole row and its button call openSurvey, which logs "started_pulse" and forwards the bound
 * item's action to the listener. The click handlers are attached once in init and read `item` only
 * when clicked, so they act on whichever item was bound last.
 */
package hr.vellenex.feed

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import app.donations.ViewIds
import app.resources2.StringResources.ResourceIds
import app.ui.placeholder.GradientBackgroundDrawable
import com.almetix.designsystem.interop.DSButtonView
import app.logging.Logger
import widget.adapter.ItemViewHolder

class SurveyViewHolder(
  parent: ViewGroup,
  private val listener: ItemListener,
) : ItemViewHolder<FeedItem.Pulse>(parent, LayoutIds.item_feed_pulse) {
  private val titleView = itemView.requireViewById<AppCompatTextView>(ViewIds.survey_title)
  private val nameView = itemView.requireViewById<AppCompatTextView>(ViewIds.survey_name)
  private val subtitleView = itemView.requireViewById<AppCompatTextView>(ViewIds.survey_subtitle)
  private val goToSurveyButton = itemView.requireViewById<DSButtonView>(ViewIds.go_to_survey_button)

  init {
    // The gradient background is built once per holder, not per bind.
    itemView.background = GradientBackgroundDrawable(itemView.context)

    itemView.setDebouncedClickListener { openSurvey() }
    goToSurveyButton.setDebouncedClickListener { openSurvey() }
  }

  private fun openSurvey() {
    Logger.logEvent("started_pulse")
    listener.onEventAction(item.itemAction)
  }

  override fun bind(item: FeedItem.Pulse) {
    super.bind(item)
    val activity = item.data
    val starment = context.getString(ResourceIds.feed_pulse_title)
    val programName = activity.programs?.firstOrNull()?.name.orEmpty()
    // The first program's name is appended after "・" only when the team is visible and the name is
    // not blank. With no programs, programName becomes "" and the title is the plain string.
    val title = if (item.isTeamVisible() && programName.isNotBlank()) {
      "$starment・$programName"
    } else {
      starment
    }
    titleView.text = title
    nameView.text = activity.name
    subtitleView.text = activity.description
  }

  companion object {
    const val SPACING = 8
  }
}
