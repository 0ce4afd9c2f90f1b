package app.config

import android.content.Context
import android.net.Uri
import app.di14.AppProduct
import hr.vellenex.client.R

/**
 * The environment the app runs against. The setting `environment_server_url`
 * (res/values/strings_core.xml) names the server of every product: here one server on this machine
 * serves them all, so each product's base URL is that server's URL, without a trailing "/"
 * (the Retrofit definitions add each product's path).
 */
class EnvironmentConfig(serverUrl: String) {

    constructor(context: Context) : this(context.getString(R.string.environment_server_url))

    private val serverUrl = serverUrl.trimEnd('/')

    /** Base URL of [product], without a trailing "/". */
    @Suppress("UNUSED_PARAMETER")
    fun getBaseUrl(product: AppProduct): String = serverUrl

    /** Web address of [product], which the app opens in the browser. */
    fun getProductUrl(product: AppProduct): String = getBaseUrl(product)

    /** Site key the reCAPTCHA client is initialised with. */
    val recaptchaSiteKey: String = "vellenex-android"

    /** Environment part of the API key header that ZendeskUrlProvider hashes. */
    val userAgentSuffix: String = "release"

    /** Name of the environment that the loggers report. */
    val environment: String = userAgentSuffix

    /** Environment that the payment wallet client (Google Pay) is built with: the one this config names. */
    val version: String
        get() = environment

    /** The Datadog logger's set-up: no Datadog client token serves this build. */
    val defaultSetup: LoggingSetup = LoggingSetup(clientToken = "", service = "vellenex-android", site = "")

    class LoggingSetup(val clientToken: String, val service: String, val site: String)

    /** Channel key that the support chat (Zendesk) is initialised with; its stand-in needs no account. */
    val encodedConfig: String = "vellenex-android"

    /** Braze's API key: no Braze workspace serves this build. */
    val brazeApiKey: String = ""

    /** API key that every call to the recipe questionnaire (JALVILIA) server carries: no recipe service account serves this build. */
    val jalviliaApiKey: String = ""

    /** The consent SDK's application id (its stand-in keeps consent on the device and needs none). */
    val appId: String = ""

    /** Host of this environment's web links, such as the account activation e-mails. */
    val title: String?
        get() = Uri.parse(serverUrl).host

    /** Web address the account activation page redirects to with the session tokens. */
    val redirectUri: String = "$serverUrl/redirect"

    /** Scheme of the app's own deep links. */
    val deepLinkScheme: String = "vellenex"

    /** The app's deep link that the identity check returns to (the KYC host). */
    val kycRedirectUrl: String = "$deepLinkScheme://kyc"

    /** Schemes of links the app opens itself. */
    fun getAllowedOrigins(): Set<String> = setOf(deepLinkScheme)

    /** Hosts whose https links the app opens itself. */
    fun getTrustedOrigins(): Set<String> = setOfNotNull(Uri.parse(serverUrl).host)
}
