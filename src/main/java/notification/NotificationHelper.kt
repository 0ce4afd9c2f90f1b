/*
 * Registers a single notification channel, identified by CHANNEL_ID and named from a string
 * resource, when setup is called.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import hr.vellenex.client.R

/**
 * Sets up what the messaging notifications need: their channel.
 */
class NotificationHelper(private val context: Context) {

    fun setup() {
        // Re-creating a channel whose id already exists does not reset the importance the user
        // chose, so setup can run again.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.messaging_notification_channel), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    companion object {
        /**
         * Notifications must be posted with this same id to fall under the channel that setup
         * creates.
         */
        const val CHANNEL_ID = "messaging"
    }
}
