package hr.vellenex.map

import hr.vellenex.client.startAppKoin
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the
 * environment's server URL pointed at the MockWebServer: the places API, the PLACES Retrofit and its authenticated
 * OkHttp client are AppModuleDefinition's.
 */
fun startPlacesKoin(server: MockWebServer) {
    startAppKoin(server)
}

/**
 * Answers each request by its method and path (query left out); the rest, such as the signed-in user that the
 * authenticated client's session asks for beside the places calls, get a 404.
 */
fun MockWebServer.answer(vararg answers: Pair<String, MockResponse>) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            answers.toMap()["${request.method} ${request.path!!.substringBefore('?')}"] ?: MockResponse().setResponseCode(404)
    }
}

/** The next places call that the server received, the session's own calls (users/...) passed over. */
fun MockWebServer.takePlacesRequest(): RecordedRequest =
    generateSequence { takeRequest(5, TimeUnit.SECONDS) }.first { !it.path!!.startsWith("/api/v0/users/") }
