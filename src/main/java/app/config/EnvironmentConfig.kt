package app.config

import android.content.Context
import android.net.Uri
import app.di14.AppProduct
import hr.vellenex.client.R

/**
 * The environment the app runs against. Every product is served under [serverUrl], which the
 * setting `environment_server_url` gives (res/values/strings_core.xml), one path per product:
 * a server URL "http://localhost:8080" gives "http://localhost:8080/neobank" for NEOBANK.
 */
class EnvironmentConfig(serverUrl: String) {

    constructor(context: Context) : this(context.getString(R.string.environment_server_url))

    private val serverUrl = serverUrl.trimEnd('/')

    /** Base URL of [product], without a trailing "/". */
    fun getBaseUrl(product: AppProduct): String =
        serverUrl + "/" + product.name.lowercase().replace('_', '-')

    /** Environment part of the API key header that ZendeskUrlProvider hashes. */
    val userAgentSuffix: String = "release"

    /** Scheme of the app's own deep links. */
    val deepLinkScheme: String = "vellenex"

    /** Schemes of links the app opens itself. */
    fun getAllowedOrigins(): Set<String> = setOf(deepLinkScheme)

    /** Hosts whose https links the app opens itself. */
    fun getTrustedOrigins(): Set<String> = setOfNotNull(Uri.parse(serverUrl).host)
}
