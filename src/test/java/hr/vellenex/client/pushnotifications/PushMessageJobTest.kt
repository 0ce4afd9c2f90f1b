package hr.vellenex.client.pushnotifications

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import hr.vellenex.client.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageJobTest {

    /** S3: a campaign's push message that reaches the app is shown as a notification with its title and text. */
    @Test
    fun campaignMessageIsShownAsANotification() {
        val service = Robolectric.buildService(AlmetixFirebaseMessagingService::class.java).create().get()
        val data = Bundle().apply { putString("_ab", "true"); putString("t", "Your payslip"); putString("a", "It is ready") }
        service.onMessageReceived(RemoteMessage(data))
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil { manager.allNotifications.isNotEmpty() }
        val extras = manager.allNotifications.single().extras
        assertEquals(listOf("Your payslip", "It is ready"),
            listOf(extras.getCharSequence("android.title").toString(), extras.getCharSequence("android.text").toString()))
    }
}
