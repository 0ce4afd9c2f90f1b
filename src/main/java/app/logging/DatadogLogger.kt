package app.logging

import android.content.Context
import app.wallet3.ConsentedUser
import com.datadog.android.core.configuration.Configuration
import hr.vellenex.core.sdkorchestrastor.ConsentManager

/**
 * The Datadog logger (named DATADOG_LOGGER). Entries are sent only once the user has given the
 * performance consent, with the theme telemetry and the consenting user added to their attributes,
 * under the service and environment of [config]. The Datadog SDK is not served here: entries go to
 * the device log through [Logger].
 */
class DatadogLogger(
    context: Context,
    private val themeTelemetry: ThemeTelemetry,
    private val config: Configuration,
) : ConsentTaggedLogger {
    override val consentState: ConsentManager.ConsentCategory = ConsentManager.ConsentCategory.PERFORMANCE

    override val tags: List<String> = listOfNotNull("env:${config.env}", config.service?.let { "service:$it" })

    @Volatile
    private var consent = false

    @Volatile
    private var user: ConsentedUser? = null

    override fun log(message: String, priority: Int, throwable: Throwable?, tags: List<String>, attributes: Map<String, Any>) {
        if (!consent) return
        val userAttributes = user?.let { mapOf("usr.id" to it.uuid, "usr.name" to it.fullName) }.orEmpty()
        val all = this.attributes + themeTelemetry.toTelemetryMap() + userAttributes + attributes
        Logger.log(priority, throwable, "$message ${this.tags + tags} $all")
    }

    override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
        this.user = if (consent) user else null
        this.consent = consent
    }
}
