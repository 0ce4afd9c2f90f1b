// Stand-in for the Datadog SDK's configuration (the SDK is not served): the client token, environment,
// service and site that the Datadog logger reports under. The site is kept as the text the app's
// settings give, where the SDK takes a DatadogSite.
package com.datadog.android.core.configuration

class Configuration private constructor(
    val clientToken: String,
    val env: String,
    val service: String?,
    val site: String?,
) {
    class Builder(
        private val clientToken: String,
        private val env: String,
        private val service: String? = null,
    ) {
        private var site: String? = null

        /** Sets the site that receives the data. */
        fun useSite(site: String): Builder = apply { this.site = site }

        /** Builds the configuration. */
        fun build(): Configuration = Configuration(clientToken, env, service, site)
    }
}
