/*
 * Callbacks from feed rows to their host. Extending FeaturePresentationListener lets one object
 * serve every holder that FeedAdapter creates.
 */
package hr.vellenex.feed

import app.navigation.BottomSheetDestination
import app.navigation.NavDestination
import hr.vellenex.core.remotemodels.mate.Mate

interface ItemListener : FeaturePresentationViewHolder.FeaturePresentationListener {
  fun onEventSelected(item: FeedItem.UpcomingEvent)
  fun onEventAction(item: FeedViewModel.NavigationEvent)
  fun onActionSelected(action: BottomSheetDestination)
  fun onMateSelected(mate: Mate)
  fun onCelebrationSelected(item: NavDestination)
}
