/*
 * Receives the user actions raised by feed rows: FeedDelegateManager passes one implementation to
 * every view holder except the header, so those rows report their clicks through it.
 */
package app.feed.delegates

import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Event

interface FeedEventListener {
    fun onRefresh()
    fun onMoreClick()

    /**
     * Needs both the kind of celebrated object and its id, unlike the callbacks that take only an
     * id.
     */
    fun onCelebrateClick(celebratedObject: CelebratedObject, objectId: String)
    fun onShareClick(id: String)
    fun onHideItem(id: String)
    fun onCommentClick(id: String)
    fun onNotificationClick(notificationId: String)

    fun onUserClick(userId: String)
    fun onWalletClick(walletId: String)
    fun onArticleClick(id: String)

    fun onEventClick(event: Event)
    fun onEventDetailClick(event: Event)

    fun onCampaignClick(campaignId: String)

    fun onActivityClick(activityId: String)
}
