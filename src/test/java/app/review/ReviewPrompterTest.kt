/*
 * Builds a ReviewPrompter from the app's provider modules with Play's FakeReviewManager, and
 * checks when a review request goes through by reading the stored last review date. Each test sets
 * the session count, and sometimes the last review date. It then calls requestReview, which runs
 * the prompter on a fresh activity and drains the main looper, and reads the date back.
 */
package app.review

import android.app.Activity
import app.consent.providers.ProviderRegistry
import app.logging.TaggedLogger
import app.prefs.PreferenceKeys
import app.util.TimeSource
import com.google.android.play.core.review.testing.FakeReviewManager
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.app.Application
import android.os.Looper

/** In-app review: the prompter as the app's modules build it, with Play's fake review manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewPrompterTest {
    private lateinit var koin: Koin
    private lateinit var prefs: PreferenceKeys

    @Before
    fun setUp() {
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers)
        }.koin
        prefs = koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun requestReview() {
        // A new prompter is made for each request, using the logger that Koin binds under that
        // name.
        val prompter = ReviewPrompter(
            FakeReviewManager(RuntimeEnvironment.getApplication()),
            prefs,
            koin.get<TaggedLogger>(named("DATADOG_LOGGER")),
            koin.get<TimeSource>(),
        )
        prompter.requestReview(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Runs the work queued on the main looper, so the prompter's result is stored before the
        // test reads the preferences.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun reviewIsShownFromTheThirdSessionAndItsDateKept() {
        prefs.sessionCount.value = 3
        requestReview()
        assertEquals(LocalDate.now().toString(), prefs.lastInAppReviewDate.value)
    }

    @Test
    fun reviewIsSkippedBeforeTheThirdSessionAndWithinFourMonthsOfTheLast() {
        prefs.sessionCount.value = 2
        requestReview()
        assertEquals(null, prefs.lastInAppReviewDate.value)

        // Ten sessions pass the count rule, but a review one month ago falls inside the four-month
        // window, so the stored date stays as set.
        val lastShown = LocalDate.now().minusMonths(1).toString()
        prefs.sessionCount.value = 10
        prefs.lastInAppReviewDate.value = lastShown
        requestReview()
        assertEquals(lastShown, prefs.lastInAppReviewDate.value)
    }
}
