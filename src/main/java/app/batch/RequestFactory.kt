package app.batch

import app.payload.EncodedPayload
import app.request.RequestContext

/**
 * Implementations turn a whole batch of encoded payloads into one request.
 */
interface RequestFactory {

    /**
     * Builds and returns a [NetworkRequest] from the given [batchData].
     */
    fun buildRequest(
        context: RequestContext,
        batchData: List<EncodedPayload>,
        batchMetadata: ByteArray,
    ): NetworkRequest
}
