/*
 * Maps each feed callback to a destination. Most build an intent through zalreTor and start it
 * from context. Two show bottom sheets, and one only marks a notification read. Wallet clicks
 * first fetch the wallet from walletRepository inside lifecycleScope, so that navigation happens
 * later and only if the fetch succeeds.
 */
package notifications

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import app.feed.delegates.FeedEventListener
import app.navigation.ActivityCreation
import app.navigation.CampaignArgs
import app.navigation.CelebrationTarget
import app.navigation.DetailAction
import app.navigation.EmojiRain
import app.navigation.KycOnBoarding
import app.navigation.MateProfileArgs
import app.navigation.Navigator
import app.navigation.PotCreation
import app.navigation.SingleWallet
import app.result.Ok
import app.wallet3.WalletRepository
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.launch

/**
 * Turns feed callbacks into navigation; most start an activity from context with an intent built
 * by zalreTor.
 */
class NotificationNavigator(
    private val context: Context,
    private val zalreTor: Navigator,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val walletRepository: WalletRepository,
    private val markAsRead: (String) -> Unit,
    private val fragmentManager: FragmentManager,
) : FeedEventListener {
    /**
     * Only marks the notification read through the injected callback; no screen is opened here.
     */
    override fun onNotificationClick(notificationId: String) = markAsRead(notificationId)
    /**
     * Delegates to onHideItem, so an article click opens the same GatheringDetail screen for that
     * id.
     */
    override fun onArticleClick(id: String) = onHideItem(id)
    /**
     * Opens the pot detail with contributionRequested set, unlike onShareClick, which opens the
     * same screen without it.
     */
    override fun onCommentClick(id: String)
        = context.startActivity(zalreTor.intentFor(DetailAction.PotDetail(id, contributionRequested = true)))

    override fun onRefresh() = context.startActivity(zalreTor.intentFor(PotCreation()))

    /**
     * Requires context to be a FragmentActivity, otherwise the cast throws ClassCastException; it
     * uses that activity's own fragment manager rather than the injected fragmentManager.
     */
    override fun onEventClick(event: Event) {
        (context as FragmentActivity).supportFragmentManager.let { fm ->
            val navigationRequest = ActivityCreation(event)
            // The tag identifies the shown sheet within the fragment manager.
            zalreTor.createBottomSheet(navigationRequest)
                .show(fm, "CREATE_FEED_EVENT")
        }
    }

    override fun onHideItem(id: String) =
        context.startActivity(zalreTor.intentFor(DetailAction.GatheringDetail(id)))

    override fun onShareClick(id: String)
        = context.startActivity(zalreTor.intentFor(DetailAction.PotDetail(id)))


    override fun onCelebrateClick(celebratedObject: CelebratedObject, objectId: String) =
        context.startActivity(zalreTor.intentFor(EmojiRain(celebratedObject, objectId)))

    override fun onEventDetailClick(event: Event) =
        context.startActivity(zalreTor.intentFor(CelebrationTarget.CelebrateEvent(event)))

    /**
     * Nothing opens if getWallet returns anything other than Ok.
     */
    override fun onWalletClick(walletId: String) {
        // The fetch runs in lifecycleScope, so if that lifecycle is destroyed before it returns,
        // the coroutine is cancelled and no screen starts.
        lifecycleScope.launch {
            val result = walletRepository.getWallet(walletId)
            if (result is Ok) {
                val wallet: Wallet = result.value
                context.startActivity(zalreTor.intentFor(SingleWallet(wallet)))
            }
        }
    }

    override fun onActivityClick(activityId: String) {
        context.startActivity(zalreTor.intentFor(CelebrationTarget.CelebrateActivity(activityId)))
    }

    /**
     * Unlike onEventClick, this shows the profile sheet with the injected fragmentManager, so it
     * does not depend on the type of context.
     */
    override fun onUserClick(userId: String) {
        zalreTor.createBottomSheet(MateProfileArgs(uuid = userId)).show(fragmentManager, "MateProfileBottomSheet")
    }

    override fun onCampaignClick(campaignId: String) {
        context.startActivity(zalreTor.intentFor(CampaignArgs(campaignId)))
    }

    /**
     * KycOnBoarding is passed as an object with no arguments.
     */
    override fun onMoreClick() {
        context.startActivity(zalreTor.intentFor(KycOnBoarding))
    }
}
