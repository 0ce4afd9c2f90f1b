package app.replay

internal class PayloadSplitter(
    private val appVersion: String,
    private val logger: Logger
) {

    constructor(appVersion: String) : this(appVersion, Logger(TAG))

    // Maximum size of a resource that can be sent, in bytes.
    private val maxPayloadSize = 8 * 1024 * 1024

    /**
     * Only logs; the message gives the limit as a raw byte count.
     */
    fun reportOversizedResource(resource: SrmResource) {
        logger.error(
            "Could not send resource '${resource.getKey()}', size greater than $maxPayloadSize"
        )
    }

    companion object {
        private const val TAG = "SrmPayloadSplitter"
    }
}
