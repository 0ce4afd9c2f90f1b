// Stand-in for the Datadog SDK's configuration (the SDK is not served), under the obfuscated name
// that the code uses (D1.c_2, its builder a_2): the client token, environment, service and site
// that the Datadog logger reports under.
package D1

class c_2 private constructor(
    val clientToken: String,
    val env: String,
    val service: String?,
    val site: String?,
) {
    class a_2(
        private val clientToken: String,
        private val env: String,
        private val service: String? = null,
    ) {
        private var site: String? = null

        /** Sets the site that receives the data. */
        fun b(site: String): a_2 = apply { this.site = site }

        /** Builds the configuration. */
        fun a(): c_2 = c_2(clientToken, env, service, site)
    }
}
