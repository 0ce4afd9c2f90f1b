/*
 * Implements KycEvents by writing each event as a debug entry through the injected TaggedLogger.
 * The redirect data is attached as an attribute, not put in the message.
 */
package app.kyc.analytics

import app.logging.TaggedLogger
import hr.vellenex.kyc.KycRedirectData

class KycEventLogger(private val logger: TaggedLogger) : KycEvents {
    override fun onKycStateMissing() {
        logger.debug("kyc_state_missing")
    }

    override fun onKycRedirect(data: KycRedirectData) {
        logger.debug("kyc_redirect", attributes = mapOf("kyc_redirect_params" to data))
    }

    companion object
}
