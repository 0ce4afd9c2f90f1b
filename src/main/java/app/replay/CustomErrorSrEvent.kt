/*
 * Wraps a CustomErrorEvent as a BaseEvent and turns it into a ClientEvent protobuf carrying
 * CustomErrorDetails. The wrapped event's timestamp is recorded at construction, before buildProto
 * can run.
 */
package app.replay

internal data class CustomErrorSrEvent(
    val event: CustomErrorEvent,
) : BaseEvent() {
    init {
        recordTimestamp(event.timestamp)
    }

    override fun buildProto(): ClientEvent {
        val clientEvent = ClientEvent.newBuilder()
        val customErrorDetailsBuilder = CustomErrorDetails.newBuilder()

        // Generated protobuf setters reject null, so an absent message or description becomes an
        // empty string and a missing error code becomes 0.
        customErrorDetailsBuilder.setMessage(event.message ?: "")
        customErrorDetailsBuilder.setDescription(event.description ?: "")
        customErrorDetailsBuilder.setErrorCode(event.errorCode ?: 0L)

        val details = customErrorDetailsBuilder.customAttributesMap
        val msgList = AttributeMap(details)

        customErrorDetailsBuilder.putAllCustomAttributes(event.customAttributes)

        customErrorDetailsBuilder.setSource(event.source)

        val customErrorDetails = customErrorDetailsBuilder.build()
        clientEvent.setCustomErrorDetails(customErrorDetails)

        return clientEvent.build()
    }

}
