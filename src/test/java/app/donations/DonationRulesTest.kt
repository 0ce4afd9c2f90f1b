/*
 * These tests run the donation settings logic against a real DonationRepository, built with
 * Retrofit and pointed at a local MockWebServer. Each test queues a canned JSON answer, calls the
 * repository inside runBlocking, and then checks both the returned result and the request the
 * server recorded. DonationSettingsRepositoryImpl wraps that same repository, so its decisions
 * either reach the server or, when a request is refused, leave no recorded request.
 */
package app.donations

import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.donation.DonationRepository
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.result.Err
import app.result.Ok
import app.serialization.JsonProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The donation rules the charity screens rest on, over the DONATION API as the app builds it: small change is
 * found or created per charity and refused when several charities run it, a recurrent donation toggles between
 * activated and paused, and amounts travel as decimal values while the app keeps cents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DonationRulesTest {

    /**
     * The server is started when the field is set up, so its URL exists before Retrofit is built.
     * JUnit creates a new instance for each test, so every test gets its own server and queue.
     */
    private val server = MockWebServer().apply { start() }
    private val json = JsonProvider().createJson()
    /**
     * The base URL is the DONATION product URL plus "/api/". Retrofit requires a base URL ending
     * in "/", and the API's relative paths then land under /api/, as the path assertions show.
     */
    private val donations = DonationRepository(
        RetrofitFactory(OkHttpClient())
            .createRetrofit(
                EnvironmentConfig(server.url("/").toString()).getBaseUrl(AppProduct.DONATION) + "/api/",
                listOf(json.asConverterFactory("application/json".toMediaType())),
            )
            .create(DonationRepository.DonationApi::class.java),
        ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp)),
    )
    /**
     * Built on the same repository, so its calls reach the same server.
     */
    private val settings = DonationSettingsRepositoryImpl(donations)

    @After
    fun stop() = server.shutdown()

    /**
     * Builds a small-change setting for a charity; it is ACTIVATED unless another status is given.
     */
    private fun smallChange(id: String, charityId: String, status: DonationStatus = DonationStatus.ACTIVATED) =
        UserDonationSettings(id = id, charityId = charityId, status = status, donationType = DonationType.SMALL_CHANGE)

    @Test
    fun smallChangeIsCreatedForACharityThatHasNone() {
        server.enqueue(MockResponse().setBody("""{"user_donation_setting":{"id":"s1","charity_id":"c1","status":"ACTIVATED","donation_type":"SMALL_CHANGE","booster_value":1}}"""))

        // The only existing setting is a paused one for another charity, and that does not block
        // creating one for c1.
        val result = runBlocking { settings.processSmallChange("c1", listOf(smallChange("s0", "c2", DonationStatus.PAUSED))) }

        assertEquals("s1", (result as Ok).value.id)
        // takeRequest returns the request that was answered by the queued response.
        val request = server.takeRequest()
        assertEquals("POST /api/v0/user_donation_settings", "${request.method} ${request.path}")
        val body = request.body.readUtf8()
        // The body is checked piece by piece, so field order does not matter. booster_value is
        // sent as 1 even though the caller never gave one.
        listOf("\"charity_id\":\"c1\"", "\"status\":\"ACTIVATED\"", "\"donation_type\":\"SMALL_CHANGE\"", "\"booster_value\":1")
            .forEach { assertTrue(body, body.contains(it)) }
    }

    @Test
    fun smallChangeRunningForThisAndAnotherCharityIsADuplicate() {
        // Nothing is queued: the active settings for c1 and c2 are refused before any request, as
        // the zero request count confirms.
        val result = runBlocking { settings.processSmallChange("c1", listOf(smallChange("s1", "c1"), smallChange("s2", "c2"))) }

        // The duplicate error is wrapped in UnknownError inside Err, which
        // isDuplicateSmallChangeError looks through.
        assertTrue(((result as Err).error as UnknownError).throwable is DuplicateSmallChangeError)
        assertTrue(result.isDuplicateSmallChangeError())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun recurrentDonationTogglesToPausedUnderItsIdAndSingleDonationsAreRefused() {
        server.enqueue(MockResponse().setBody("""{"user_donation_setting":{"id":"r1","status":"PAUSED","donation_type":"RECURRENT"}}"""))
        val recurrent = UserDonationSettings(id = "r1", charityId = "c1", status = DonationStatus.ACTIVATED, donationType = DonationType.RECURRENT)

        // The setting is currently ACTIVATED, so the update asks for PAUSED.
        val result = runBlocking { settings.updateDonationSettings("c1", recurrent, listOf(recurrent)) }

        assertEquals(DonationStatus.PAUSED, (result as Ok).value.status)
        val request = server.takeRequest()
        // The setting's id is part of the PUT path.
        assertEquals("PUT /api/v0/user_donation_settings/r1", "${request.method} ${request.path}")
        assertTrue(request.body.readUtf8().contains("\"status\":\"PAUSED\""))

        // A SINGLE donation has no setting to toggle, so the update fails with Err.
        val single = UserDonationSettings(id = "x", donationType = DonationType.SINGLE)
        assertTrue(runBlocking { settings.updateDonationSettings("c1", single, emptyList()) } is Err)
    }

    @Test
    fun donationAmountsGoOutAsDecimalsAndComeBackInCents() {
        // The server gives the amount as a decimal in currency units.
        server.enqueue(MockResponse().setBody("""{"donation":{"charity_id":"c1","donation_type":"SINGLE","donation_amount":{"value":12.5,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}}"""))
        val eur = Currency.defaultCurrency()

        val result = runBlocking {
            // 1250 cents, which is 12.50 €.
            donations.createDonation(Donation("c1", DonationType.SINGLE, donationAmount = PriceWithCents(1250, eur)))
        }

        // Coming back, 12.5 is read as 12.5 × 100 = 1250 cents.
        assertEquals(PriceWithCents(1250, eur), (result as Ok).value.donationAmount)
        // Going out, 1250 cents are written as 1250 / 100 = 12.5.
        assertTrue(server.takeRequest().body.readUtf8().contains("\"value\":12.5"))
    }
}
