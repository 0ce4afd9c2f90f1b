package app.oauth

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.feature.webview.AuthenticatedWebViewActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.prefs.PreferenceKeys
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The authenticated web platforms (gift, travel, organisation) open their page with the signed-in user's
 * OAuth access, which the access provider of wallet.di2 pairs with the page's address from the app's session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPlatformAccessJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** AuthenticatedWebViewActivity opens the page once the user's current access (its cookies' source) is there. */
    @Test
    fun openAuthenticatedPlatform() {
        startAppKoin(server)
        val access = OAuthAccess("a.b.c", "r1", 3600, System.currentTimeMillis() / 1000)
        GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value = access
        val url = server.url("/travel").toString()

        val activity = Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java,
            AuthenticatedWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup().get()

        fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) }
        }
        waitUntil { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals(url, shadowOf(webView(activity.window.decorView)).lastLoadedUrl)
    }
}
