/*
 * Hands out deferred navigation targets for the feed: an IntentProvider that opens the feed
 * activity and a BottomSheetProvider that builds the create-activity dialog for an optional event.
 */
package app.feed.nav

import android.content.Context
import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.feed.CreateActivityDialog
import hr.vellenex.feed.FeedActivity
import app.navigation.BottomSheetProvider
import app.navigation.IntentProvider

class FeedIntentFactory(private val context: Context) {

    /**
     * A getter rather than a stored value, so each read builds a new intent.
     */
    private val activityIntent: Intent
        get() = FeedActivity.newIntent(context)

    private fun createBottomSheet(
        event: Event?
    ): BottomSheetDialogFragment = CreateActivityDialog.newInstance(event)

    /**
     * The event, which may be null, is captured by the lambda and passed unchanged to the dialog
     * each time the provider is invoked.
     */
    fun bottomSheetFactory(
        event: Event?
    ) = BottomSheetProvider { createBottomSheet(event) }

    fun activityIntentFactory() = IntentProvider { activityIntent }
}
