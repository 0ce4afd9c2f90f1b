/*
 * Checks that a pot's organiser sees the identity-verification prompt on the pot's detail screen
 * while the KYC status is not verified, and that the prompt goes away once the status turns
 * VERIFIED. A MockWebServer dispatcher answers the feature flags, the activity list, the pot and
 * the KYC status. On every request it reads the mutable kycStatus field, so the test can change
 * the server's answer partway through. The steps must run in order: Koin is started on the server,
 * the token and user are stored, the features are loaded and awaited, and only then is the pot's
 * screen built and polled for its text.
 */
package hr.vellenex.social

import app.navigation.DetailAction
import app.navigation.Navigator
import app.resources2.StringResources.ResourceIds
import app.wallet3.KycService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserSessionManager
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedInUser
import hr.vellenex.client.waitUntil
import hr.vellenex.event.common.detail.ActivityDetailActivity
import app.prefs.PreferenceKeys
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The organiser of a pot is asked to verify their identity while the feature flags say so (they come in after the app's
 * start) and it is not done; once it is verified, no more. Through the pot's screen, on a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PotOrganiserKycJobTest {
    private val server = MockWebServer()
    @Volatile private var kycStatus = "NOT_STARTED"

    @After
    fun tearDown() {
        // Koin is stopped first because it is a global context, and a later test has to start its
        // own.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun thePotsOrganiserIsAskedToVerifyTheirIdentity() {
        server.dispatcher = object : Dispatcher() {
            // Routes on method and encoded path, e.g. "GET /api/v0/pots/pot1". The KYC status is
            // matched by suffix in the else branch, so whatever comes before /v0/kyc_status still
            // gets the current kycStatus in the body. Every other path gets a 404.
            override fun dispatch(request: RecordedRequest) = when (request.method + " " + request.requestUrl!!.encodedPath) {
                "GET /api/v0/users/me/feature_flags" -> MockResponse().setBody("""{"donation_enabled":false,"wallets_enabled":true,
                    "map_enabled":false,"cards_enabled":false,"currency_wallet_visible":false,"kyc_visible":true,"cashin_enabled":true,
                    "cashout_enabled":true,"transfer_enabled":false,"should_migrate_currency_wallet":false}""")
                "GET /api/v1/activities" -> MockResponse().setBody("""{"activities":[{"id":"a1","category":"BIRTHDAY","name":"Gift for Bo",
                    "private":false,"start_time":"2099-12-14T09:00:00+01:00","end_time":"2099-12-24T18:00:00+01:00",
                    "represented_object_type":"POT","represented_object_id":"pot1","organizer":{"id":"u-1"},"participants_total_count":1,
                    "celebrated_total_count":1}]}""")
                "GET /api/v0/pots/pot1" -> MockResponse().setBody("""{"pot":{"id":"pot1","name":"Gift for Bo"}}""")
                else -> if (request.path!!.endsWith("/v0/kyc_status")) MockResponse().setBody("""{"id":"k1","status":"$kycStatus"}""")
                    else MockResponse().setResponseCode(404)
            }
        }
        // Builds the app's Koin modules on this server; every koin.get below relies on it.
        startSocialKoin(server)
        val koin = GlobalContext.get()
        // Ana's session: a token whose subject the app reads.
        val jwt = listOf("""{"alg":"none"}""", """{"sub":"u-1"}""").joinToString(".") { Base64.getUrlEncoder().encodeToString(it.toByteArray()) }
        // The access token is the two Base64url parts built above plus a third part. Its subject
        // u-1 equals the activity's organizer id, so the signed-in user is the pot's organiser.
        // The last argument is the current time in seconds.
        koin.get<PreferenceKeys>().oAuthAccess().value = OAuthAccess("$jwt.sig", "r1", 3600, System.currentTimeMillis() / 1000)
        runBlocking { koin.get<UserSessionManager>().saveUser(signedInUser) }
        // The navigator, which the app builds as it starts, holds the KYC service; the home then loads the features.
        val navigator = koin.get<Navigator>()
        // The flags come in after start, so they are loaded here explicitly. The pot screen is
        // built only once the synchronous check reads kyc_visible as true from the flags JSON
        // above.
        runBlocking { koin.get<NeoFeaturesRepository>().loadFeatures() }
        waitUntil { koin.get<NeoFeaturesRepository>().isNeoFeatureEnabledSync { isKycVisible } }
        // The intent comes from the navigator's PotDetail action, so the screen opens as the app
        // itself would open it for pot1.
        val pot = Robolectric.buildActivity(ActivityDetailActivity::class.java, navigator.intentFor(DetailAction.PotDetail("pot1"))).setup().get()
        val prompt = pot.getString(ResourceIds.kyc_information_title)
        // Waiting for both the pot's name and the prompt's title means the screen has loaded both
        // the pot and its KYC state, not just one of them.
        waitUntil { "Gift for Bo" in StartApp.screenText(pot) && prompt in StartApp.screenText(pot) }
        // The message is the whole screen text, so a failure shows what was drawn.
        assertTrue(StartApp.screenText(pot).toString(), prompt in StartApp.screenText(pot))

        // The identity is verified: the KYC status reloads, and the prompt goes.
        kycStatus = "VERIFIED"
        // kycStatus has to change before this call; otherwise the status that the call leads the
        // app to fetch would still be NOT_STARTED.
        runBlocking { koin.get<KycService>().submitKyc() }
        waitUntil { prompt !in StartApp.screenText(pot) }
        // The pot's name is checked again, so an empty or torn-down screen cannot pass as the
        // prompt having gone.
        assertTrue(StartApp.screenText(pot).toString(), "Gift for Bo" in StartApp.screenText(pot) && prompt !in StartApp.screenText(pot))
    }
}
