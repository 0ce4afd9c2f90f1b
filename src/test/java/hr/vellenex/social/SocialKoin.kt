package hr.vellenex.social

import hr.vellenex.client.startAppKoin
import okhttp3.mockwebserver.MockWebServer

/**
 * Starts the server on a free port of this machine, the environment's setting pointed at it (every product's base URL
 * names it), and the app's Koin modules as the application does (ProviderRegistry), so the social screens reach it through the app's
 * own clients, APIs and repositories.
 */
fun startSocialKoin(server: MockWebServer) {
    server.start()
    startAppKoin(server)
}
