package hr.vellenex.client.pushnotifications

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import hr.vellenex.landing.ActivateAccountActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageJobTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** Hands a campaign's push message with [extras] to the app's messaging service; returns the notification shown. */
    private fun post(vararg extras: Pair<String, String>): android.app.Notification {
        val service = Robolectric.buildService(AlmetixFirebaseMessagingService::class.java).create().get()
        val data = Bundle().apply { putString("_ab", "true"); extras.forEach { putString(it.first, it.second) } }
        service.onMessageReceived(RemoteMessage(data))
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil { manager.allNotifications.isNotEmpty() }
        return manager.allNotifications.single()
    }

    /** A campaign's push message that reaches the app is shown as a notification with its title and text. */
    @Test
    fun campaignMessageIsShownAsANotification() {
        val extras = post("t" to "Your payslip", "a" to "It is ready").extras
        assertEquals(listOf("Your payslip", "It is ready"),
            listOf(extras.getCharSequence("android.title").toString(), extras.getCharSequence("android.text").toString()))
    }

    /** A tap on the notification opens the message's deep link through the app's routing (an activation link). */
    @Test
    fun tappingTheNotificationOpensItsDeepLinksScreen() {
        server.start()
        // The app's start configures Braze through its consent SDKs.
        startAppKoin(server).get<ConsentManager>()
        post("t" to "Welcome", "a" to "Activate your account", "uri" to "vellenex://${server.hostName}/activate?token=t1").contentIntent.send()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        StartApp.open(app.nextStartedActivity)
        var link: Intent? = null
        waitUntil { link = app.nextStartedActivity; link != null }
        assertEquals(ActivateAccountActivity::class.java, StartApp.follow(link!!).javaClass)
    }
}
