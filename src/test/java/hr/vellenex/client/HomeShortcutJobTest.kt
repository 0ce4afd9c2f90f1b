package hr.vellenex.client

import hr.vellenex.map.EvviNoFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A home shortcut through the launcher, with StartJobsTest's server and stored session. A class (and so a JVM) of its
 * own: the map tab's Compose screen takes Koin's scope from koin-compose, which keeps the first one it sees for the
 * whole process, and StartJobsTest shows the map in another test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartJobsApplication::class)
class HomeShortcutJobTest {

    private val start = StartJobsTest()

    @Before
    fun serve() = start.serve()

    @After
    fun stop() = start.stop()

    /** ShortcutPublisher's link (the tab's navigation id and title) opens the home on that tab. */
    @Test
    fun aShortcutOpensTheHomeOnItsTab() {
        val home = openHome("vellenex://shortcut/${R.id.merchants_map}/map")
        val tabs = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager
        assertTrue(tabs.fragments.last() is EvviNoFragment)
    }
}
