package hr.vellenex.client

import app.config.EnvironmentConfig
import app.prefs.PreferenceKeys
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.charity.activities.main.CharityFragment
import hr.vellenex.landing.ActivateAccountActivity
import hr.vellenex.map.EvviNoFragment
import hr.vellenex.wallet.multi.MultiWalletFragment
import hr.vellenex.landing.LandingActivity
import hr.vellenex.feature.login.login.LoginActivity
import hr.vellenex.main.activities.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Looper
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Base64

/** The app's own start (ReleaseLunchrApplication's modules, BaseApplication.onCreate), its server on this machine. */
internal class StartJobsApplication : BaseApplication() {
    override fun getModules() = ReleaseLunchrApplication().getModules() +
        module { single { EnvironmentConfig(server.url("/").toString()) } }

    companion object {
        val server = MockWebServer()
    }
}

/** The session's token (its user u1), as the server gives it and the app keeps it between starts. */
private val jwt = Base64.getUrlEncoder().withoutPadding().let { encoder ->
    listOf("""{"alg":"none"}""", """{"sub":"u1"}""").joinToString(".") { encoder.encodeToString(it.toByteArray()) } + ".sig"
}

/** The launcher's routing (SplashActivity): the landing signed out, the home with a stored session, a deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartJobsApplication::class)
class StartJobsTest {

    private val server get() = StartJobsApplication.server
    private var walletsEnabled = false

    @Before
    fun serve() {
        val app = RuntimeEnvironment.getApplication()
        // An installed app has an install source; the app information read at start asks for it.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                startAnswer(request, walletsEnabled) ?: MockResponse().setResponseCode(404)
        }
    }

    /** The server stays up for the class's later tests (each application asks for it when it starts). */
    @After
    fun stop() = stopKoin()

    @Test
    fun signedOutTheLauncherOpensTheLanding() {
        assertEquals(LandingActivity::class.java, StartApp.launch("").javaClass)
    }

    @Test
    fun withAStoredSessionTheLauncherOpensTheHomeWithTheUsersTabs() {
        val home = openHome()
        val menu = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.menu
        // The user's features (feature flags: donation and map) in the feature types' order, then the profile.
        assertEquals(listOf(R.id.charity, R.id.merchants_map, R.id.featureId),
            (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    /** The first tab opens its fragment; selecting another tab shows that tab's fragment (res/xml/nav_main.xml). */
    @Test
    fun selectingATabShowsItsFragment() {
        val home = openHome()
        val tabs = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager
        assertTrue(tabs.fragments.last() is CharityFragment)

        home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.merchants_map
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tabs.fragments.last() is EvviNoFragment)
    }

    /** With wallets on, the wallet tab comes first and shows the wallet list. */
    @Test
    fun withWalletsTheHomeOpensOnTheWalletList() {
        walletsEnabled = true
        val home = openHome()
        val tabs = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager
        assertTrue(tabs.fragments.last() is MultiWalletFragment)
    }

    /** Sign-in from the landing: Login, the e-mail and password, Sign in (the bot check first); the home opens, the token kept. */
    @Test
    fun signingInFromTheLandingOpensTheHome() {
        val landing = StartApp.launch("")
        // The landing's buttons slide in after its opening animation.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); StartApp.click(landing, landing.getString(ResourceIds.login)) }
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        val controller = Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        val signIn = controller.get()
        val button = signIn.getString(StringResources.signInButton)
        waitUntil { StartApp.layOut(signIn.window.decorView); button in StartApp.screenText(signIn) }
        StartApp.type(signIn, 0, "ana@example.com")
        StartApp.type(signIn, 1, "s3cret!")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the typed e-mail's SSO lookup waits for a pause
        waitUntil { StartApp.click(signIn, button) }
        waitUntil { signIn.isFinishing }
        assertTrue(signIn.isFinishing)

        // The sign-in screen's result reaches the landing, which opens the home.
        shadowOf(landing).receiveResult(login, shadowOf(signIn).resultCode, null)
        // Compose's UI dispatcher is one per process: a frame of the focused field's cursor that it still waits for when
        // Robolectric clears the main looper would never come, and the later tests' screens would stay on their first state.
        controller.pause().stop().destroy()
        shows(StartApp.follow(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as MainActivity)
        assertEquals(jwt, GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value?.accessToken)
    }

    /** An account activation link of the environment's host opens the landing, then the activation screen above it. */
    @Test
    fun anActivationLinkOpensTheActivationAboveTheLanding() {
        val shown = StartApp.launch(server.url("/activate?token=t1").toString())
        assertEquals(ActivateAccountActivity::class.java, shown.javaClass)
    }
}

/** The server's answers to the app's start with Ana's stored session (null for any other request): her programs and features. */
internal fun startAnswer(request: RecordedRequest, walletsEnabled: Boolean, currencyWalletVisible: Boolean = false) =
    when (request.method + " " + request.requestUrl!!.encodedPath.substringAfter("/api/")) {
        "GET v0/configuration" -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
        // The user's optional fields have no defaults: the server sends them as null.
        "GET v0/users/me" -> MockResponse().setBody("""{"user":{"id":1,"uuid":"u1","first_name":"Ana","last_name":"Horvat",
            "phone_number":null,"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,
            "lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":null,"cgps":null}}""")
        "GET v0/users/u1/company_program_memberships" -> MockResponse().setBody("""{"company_program_memberships":[{
            "program":{"name":"Benefits","kind":"subvention"},"feature_set":{},"company_program_id":"p1",
            "role":"USER","company":{"uuid":"c1","name":"Co"}}]}""")
        "GET v0/users/me/feature_flags" -> MockResponse().setBody("""{"donation_enabled":true,"wallets_enabled":$walletsEnabled,
            "map_enabled":true,"cards_enabled":false,"currency_wallet_visible":$currencyWalletVisible,"kyc_visible":false,
            "cashin_enabled":false,"cashout_enabled":false,"transfer_enabled":false,"should_migrate_currency_wallet":false}""")
        "POST v1/authenticate" -> MockResponse().setBody("""{"has_order_history":false,"has_shop":false}""")
        "GET v1/users/u1" -> MockResponse().setBody("""{"user":{"uuid":"u1","first_name":"Ana","last_name":"Horvat"}}""")
        "POST /oauth/token" -> MockResponse().setBody("""{"access_token":"$jwt","refresh_token":"r1","expires_in":3600,
            "created_at":${System.currentTimeMillis() / 1000}}""")
        else -> null
    }

/** Opens the home as the launcher does (given [start], a deep link) with Ana's stored session; returns it once its tab bar shows. */
internal fun openHome(start: String = ""): MainActivity {
    storeSession()
    return shows(StartApp.launch(start) as MainActivity)
}

/** Waits until [home] shows the user's tabs. */
private fun shows(home: MainActivity): MainActivity {
    // The home reloads its features 7 seconds after it opens, unless they came in before.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
    val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
    // The bar shows half a second after the features come in.
    waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); bar.isVisible }
    assertTrue(bar.isVisible)
    return home
}

/** Ana's session token, as the app keeps it between starts. */
internal fun storeSession() {
    GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value = OAuthAccess(jwt, "r1", 3600, System.currentTimeMillis() / 1000)
}
