package app.logging

import app.wallet3.ConsentedUser
import hr.vellenex.core.sdkorchestrastor.ConsentManager

/**
 * The crash-reporting logger (named CRASHLYTICS_LOGGER): writes each entry with its tags and
 * attributes to the device log through [Logger]. Crash reporting follows the performance consent;
 * the user it was last given for is added to the entries as "usr.id".
 */
class DefaultLogger : ConsentTaggedLogger {
    override val consentState: ConsentManager.ConsentCategory = ConsentManager.ConsentCategory.PERFORMANCE

    @Volatile
    private var userId: String? = null

    override fun log(message: String, priority: Int, throwable: Throwable?, tags: List<String>, attributes: Map<String, Any>) {
        val all = this.attributes + attributes + listOfNotNull(userId?.let { "usr.id" to it })
        Logger.log(priority, throwable, "$message ${this.tags + tags} $all")
    }

    override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
        userId = if (consent) user?.uuid else null
    }
}
