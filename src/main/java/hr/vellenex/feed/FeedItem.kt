/*
 * Models each kind of row the feed can show. The three rows backed by a SocialActivity carry a
 * navigation event and report team visibility from their private flag. Every other row reports
 * false.
 */
package hr.vellenex.feed

import feed.event.FeedItem as CelebrationItem
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.event.Event
import navigation.NavDestination

sealed class FeedItem {
    data class Header(val titleStringId: Int, val subtitleStringId: Int? = null): FeedItem()
    data class SubHeader(val stringId: Int): FeedItem()
    /**
     * showTeam is private and is read only through isTeamVisible.
     */
    data class Pulse(val data: SocialActivity, val itemAction: FeedViewModel.NavigationEvent, private val showTeam:Boolean): FeedItem() {
        override fun isTeamVisible(): Boolean = showTeam
    }
    object PlaceholderItem: FeedItem()
    object EmptyItem: FeedItem()
    data class UpcomingEvent(val data: Event, val isCurrentUser: Boolean, private val celebrateAction:NavDestination): FeedItem()

    data class MyUpcomingActivity(val data: SocialActivity, val itemAction: FeedViewModel.NavigationEvent, private val showTeam:Boolean): FeedItem() {
        override fun isTeamVisible(): Boolean = showTeam
    }

    data class CurrentActivity(val data: SocialActivity, val itemAction: FeedViewModel.NavigationEvent, private val showTeam:Boolean): FeedItem() {
        override fun isTeamVisible(): Boolean = showTeam
    }

    data class FeaturesPresentation(val features: List<FeedViewModel.FeaturePresentation>): FeedItem()

    data class TodayCelebrations(val events: List<CelebrationItem>): FeedItem()
    open fun isTeamVisible(): Boolean = false

    /**
     * isSelected is declared in the sealed base and not in any constructor, so data-class
     * equality, hashing and copy ignore it. A copy starts with false.
     */
    var isSelected: Boolean = false
}
