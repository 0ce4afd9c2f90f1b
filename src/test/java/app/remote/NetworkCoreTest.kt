/*
 * Builds the network pieces by hand against a MockWebServer on this machine. An OAuthRemoteSource
 * is made through RetrofitFactory with the JSON converter, and ResponseWrapper turns each answer
 * into Ok or Err. The tests cover login, the mapping of error bodies, parse and connection
 * failures, and token refresh through TokenAuthenticator and AuthInterceptor, with a fake
 * AuthService session. MockWebServer hands out queued responses one per request in order, so each
 * test enqueues them in the order its calls are made and reads the recorded requests back in that
 * same order.
 */
package app.remote

import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.network.AuthInterceptor
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.serialization.JsonProvider
import app.wallet3.AuthService
import app.wallet3.LogoutReason
import auth.events.AuthEvents
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import hr.vellenex.core.errors.ApiError
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.ParsingError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.ZendeskJwt
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The network core as AppModuleDefinition joins it: base URL per product from EnvironmentConfig, RetrofitFactory
 * with the JSON converter, ResponseWrapper turning answers and failures into results, the auth interceptor and
 * TokenAuthenticator on the authenticated client. The server is a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkCoreTest {

    /**
     * Started at construction so its URL exists when EnvironmentConfig is built from it.
     */
    private val server = MockWebServer().apply { start() }
    private val environment = EnvironmentConfig(server.url("/").toString())
    private val json = JsonProvider().createJson()
    private val responseWrapper = ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp))

    @After
    fun stop() = server.shutdown()

    /**
     * The default client has no interceptor or authenticator, so the session's refresh call goes
     * out without the auth handling under test.
     */
    private fun oAuthSource(client: OkHttpClient = OkHttpClient()) = OAuthRemoteSource(
        RetrofitFactory(client)
            .createRetrofit(environment.getBaseUrl(AppProduct.DIRECTORY_PUBLIC), listOf(json.asConverterFactory("application/json".toMediaType())))
            .create(OAuthRemoteSource.OAuthApi::class.java),
        responseWrapper,
    )

    /**
     * The refresh token is "r-" plus the access token, which lets the refresh test look for
     * "r-a1". created_at is the current time in seconds, so 3600 seconds remain.
     */
    private fun token(access: String) =
        """{"access_token":"$access","refresh_token":"r-$access","expires_in":3600,"created_at":${System.currentTimeMillis() / 1000}}"""

    private fun login(): Result2<NetworkError, OAuthAccess> = runBlocking {
        oAuthSource().requestToken("ana@example.com", "secret", "captcha", "", "")
    }

    @Test
    fun loginGetsTheOAuthAccessFromTheTokenEndpoint() {
        server.enqueue(MockResponse().setBody(token("a1")))

        val result = login()

        assertEquals("a1", (result as Ok).value.accessToken)
        val request = server.takeRequest()
        assertEquals("/oauth/token", request.path)
        // The token endpoint gets a form body with the password grant.
        assertTrue(request.body.readUtf8().contains("grant_type=password"))
    }

    @Test
    fun apiErrorsBecomeStatusCodeErrorsWithTheServerError() {
        server.enqueue(MockResponse().setResponseCode(400).setBody(
            """{"error":{"code":"missing_authentication_code","message":"Code needed","details":{"base":[{"email":"unknown"}]}}}"""
        ))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"result":{"error":{"code":"locked","message":"Locked"}}}"""))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"invalid_grant"}"""))
        server.enqueue(MockResponse().setResponseCode(500).setBody("<html>oops</html>"))

        // The details' list of maps is flattened into one map, so "base" holding one entry gives
        // email to unknown.
        assertEquals(StatusCodeError(400, ApiError("missing_authentication_code", "Code needed", mapOf("email" to "unknown"))), (login() as Err).error)
        // Here the error object is wrapped in "result".
        assertEquals(StatusCodeError(401, ApiError("locked", "Locked", null)), (login() as Err).error)
        // A plain string error becomes the code, with an empty message and no details.
        assertEquals(StatusCodeError(401, ApiError("invalid_grant", "", null)), (login() as Err).error)
        // A body that is not JSON leaves the status code with no ApiError.
        assertEquals(StatusCodeError(500, null), (login() as Err).error)
    }

    @Test
    fun anApiErrorWithFieldsBeyondTheModelKeepsTheServerError() {
        server.enqueue(MockResponse().setResponseCode(422).setBody(
            """{"error":{"code":"invalid_email","message":"Email is invalid"},"request_id":"req-1"}"""
        ))

        // The extra "request_id" key does not stop the error from being read.
        assertEquals(StatusCodeError(422, ApiError("invalid_email", "Email is invalid", null)), (login() as Err).error)
    }

    @Test
    fun unreadableAnswersAndUnreachableServersBecomeTheirErrors() {
        server.enqueue(MockResponse().setBody("""{"unexpected":true}"""))
        // A 200 whose body lacks the token fields gives a ParsingError that marks the call itself
        // as successful.
        val parsing = (login() as Err).error as ParsingError
        assertTrue(parsing.isCallSuccess)

        server.shutdown()
        // With the server shut down the connection fails, which gives the NetworkUnavailableError
        // object.
        assertEquals(NetworkUnavailableError, (login() as Err).error)
    }

    /** The session side of the auth client: holds the access and refreshes it through the token endpoint. */
    private inner class Session(first: OAuthAccess) : AuthService {
        val access = MutableStateFlow(first)
        val signOuts = mutableListOf<LogoutReason>()
        override fun observeOAuthAccess(): StateFlow<OAuthAccess> = access
        /**
         * On success the new access replaces the old one, so the retried request carries the new
         * token.
         */
        override suspend fun fetchOAuthAccess(): Result2<NetworkError, OAuthAccess> =
            oAuthSource().refreshToken(access.value.refreshToken!!).also { if (it is Ok) access.value = it.value }
        override fun signOut(reason: LogoutReason) { signOuts += reason }
        override fun isAuthenticated() = true
        /**
         * Unused members throw, so any unexpected call fails the test.
         */
        override fun getSSOUrl(email: String, recaptcha: String, forceAuthentication: Boolean) = error("unused")
        override suspend fun fetchConfigAndUserInfo(oAuthAccess: OAuthAccess, cardToken: String?, isSSOAuth: Boolean) = error("unused")
        override suspend fun login(username: String, password: String) = error("unused")
        override suspend fun getZendeskJwt(): Result2<NetworkError, ZendeskJwt> = error("unused")
        override suspend fun isEmailRegistered(email: String) = error("unused")
        override suspend fun authentication(id: String, password: String, captcha: String, authenticationCode: String?, secondaryFactor: String?, isCardCredentials: Boolean) = error("unused")
        override fun observeLoggedIn(): StateFlow<Boolean> = MutableStateFlow(true)
        override suspend fun checkLoggedIn() = true
    }

    private val events = object : AuthEvents {
        override fun onLoginState(isLoggedIn: Boolean) {}
        override fun onDirectory401() {}
        override fun onMissingAuthHeader() {}
        override fun onTokenExpired() {}
        override fun onRecaptchaSuccess(id: String, action: String) {}
        override fun onRefreshingToken() {}
        override fun onMissingOauthAccess() {}
        override fun onRecaptchaFailure(id: String, action: String, error: String) {}
        override fun onLoggedOut(reason: LogoutReason) {}
    }

    /**
     * The interceptor adds the bearer header, and the authenticator runs when a response is 401.
     * The session is passed lazily to both.
     */
    private fun authenticatedCall(session: Session): Int {
        val client = OkHttpClient.Builder()
            .authenticator(TokenAuthenticator(lazy { session }, events))
            .addInterceptor(AuthInterceptor(lazy { session }, events))
            .build()
        // Returns only the final status code, and use closes the response.
        return client.newCall(Request.Builder().url(environment.getBaseUrl(AppProduct.CUSTOMER) + "/api/v0/users/me").build())
            .execute().use { it.code }
    }

    @Test
    fun unauthorizedRefreshesTheTokenOnceAndRetries() {
        server.enqueue(MockResponse().setBody(token("a1")))
        val session = Session((login() as Ok).value)
        // Removes the login request from the record, so the next takeRequest returns the first
        // authenticated call.
        server.takeRequest()
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody(token("a2")))
        // The queue runs 401 for the a1 call, then the refresh answer a2, then 200 for the retry.
        server.enqueue(MockResponse().setBody("{}"))

        assertEquals(200, authenticatedCall(session))

        assertEquals("Bearer a1", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        // The refresh call is marked with this header and sends the old refresh token.
        assertEquals("true", refresh.getHeader("X-LUNCHR-REFRESH_TOKEN"))
        assertTrue(refresh.body.readUtf8().contains("refresh_token=r-a1"))
        assertEquals("Bearer a2", server.takeRequest().getHeader("Authorization"))
        assertEquals(emptyList<LogoutReason>(), session.signOuts)
    }

    @Test
    fun secondUnauthorizedInARowSignsOut() {
        server.enqueue(MockResponse().setBody(token("a1")))
        val session = Session((login() as Ok).value)
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody(token("a2")))
        // The retry after the refresh also gets 401, so the authenticator signs out instead of
        // refreshing again, and the caller receives that 401.
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, authenticatedCall(session))
        assertEquals(listOf(LogoutReason.GotTwo401InARow), session.signOuts)
    }
}
