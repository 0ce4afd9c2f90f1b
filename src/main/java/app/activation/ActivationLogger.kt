/*
 * Turns activation and synchronization events into tagged log entries through TaggedLogger,
 * holding no state of its own. Most events log one fixed debug message. Synchronization failures
 * pick a priority from the error and attach the error as an attribute.
 */
package app.activation

import android.util.Log
import app.logging.TaggedLogger

class ActivationLogger(
    private val logger: TaggedLogger
) : ActivationEventListener {

    override fun onSynchronizeSuccess() {
        logger.debug("sca-synchronize-success")
    }

    override fun onSynchronizeFailure(error: ActivationError) {
        // NETWORK, CODE, PINREUSED and TIMEOUT log at INFO. DESYNCHRONIZED, SYNCHROFAILED, NOCA
        // and NOSRV log at WARN. Every other entry, OTHER included, logs at ERROR. For example,
        // BLOCKED logs at ERROR as "sca-synchronize-failure - 7".
        val level: Int = when (error) {
            ActivationError.NETWORK -> Log.INFO
            ActivationError.CODE -> Log.INFO
            ActivationError.PINREUSED -> Log.INFO
            ActivationError.TIMEOUT -> Log.INFO

            ActivationError.DESYNCHRONIZED -> Log.WARN

            ActivationError.SYNCHROFAILED -> Log.WARN
            ActivationError.NOCA -> Log.WARN
            ActivationError.NOSRV -> Log.WARN

            else -> Log.ERROR
        }

        logger.log(
            message = "sca-synchronize-failure - ${error.getCode()}",
            priority = level,
            attributes = mapOf("log_data.error" to error)
        )
    }

    override fun onFaqRequested() {
        logger.debug("sca-activation-faq")
    }

    override fun onActivationFailure(error: String?) {
        // Kotlin's nullable toString turns a null error into the text "null", so the attribute is
        // always present.
        logger.debug("sca-activation-failure", attributes = mapOf("log_data.error" to error.toString()))
    }

    override fun onHelpRequested() {
        logger.debug("sca-activation-help")
    }

    override fun onPhoneNumberEntered() {
        logger.debug("sca-activation-phone-number")
    }

    override fun onCodeSendAgain() {
        logger.debug("sca-activation-code-send-again")
    }

    override fun onActivationCancel() {
        logger.debug("sca-activation-cancel")
    }

    override fun onActivationSuccess() {
        logger.debug("sca-activation-success")
    }

    override fun onActivationIntro() {
        logger.debug("sca-activation-intro")
    }

    override fun onCodeEntered() {
        logger.debug("sca-activation-code")
    }

    companion object

}
