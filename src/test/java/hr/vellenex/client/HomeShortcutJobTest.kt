package hr.vellenex.client

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import hr.vellenex.charity.activities.main.CharityFragment
import hr.vellenex.map.EvviNoFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A home shortcut through the launcher, with StartJobsTest's server and stored session. A class (and so a JVM) of its
 * own, with one test: the map tab's Compose screen takes Koin's scope from koin-compose, which keeps the first one it
 * sees for the whole process, and StartJobsTest shows the map in another test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartJobsApplication::class)
class HomeShortcutJobTest {

    private val start = StartJobsTest()

    @Before
    fun serve() = start.serve()

    @After
    fun stop() = start.stop()

    /**
     * ShortcutPublisher's link (the tab's navigation id and title) opens the home on that tab. With the home shown, the
     * launcher's splash hands the next shortcut to it (CLEAR_TOP, single top): it switches to that tab.
     */
    @Test
    fun aShortcutOpensTheHomeOnItsTabAndSwitchesTheShownHome() {
        val home = openHome(shortcut(R.id.merchants_map))
        assertTrue(home.shownTab() is EvviNoFragment)

        val app = RuntimeEnvironment.getApplication()
        StartApp.open(Intent(Intent.ACTION_VIEW, Uri.parse(shortcut(R.id.charity)))
            .setComponent(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component))
        var routed: Intent? = null
        waitUntil { routed = shadowOf(app).nextStartedActivity; routed != null }
        StartApp.follow(routed!!, home)
        assertTrue(home.shownTab() is CharityFragment)
    }

    private fun shortcut(tab: Int) = "vellenex://shortcut/$tab/tab"

    private fun FragmentActivity.shownTab() =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.fragments.last()
}
