/*
 * Wraps a JsErrorEvent and builds from it a ClientEvent whose JS error details copy the event's
 * fields. The event time is copied once at construction. Equality and hashing depend only on the
 * wrapped event.
 */
package app.replay

/**
 * Converts a [JsErrorEvent] domain object into a protocol buffer [ClientEvent].
 */
class JsErrorEventEncoder(val event: JsErrorEvent) : BaseEvent2() {

    init {
        eventTime = event.eventTime
    }

    override fun buildProto(): ClientEvent = ClientEvent.newBuilder().run {
        details = ProtoJsErrorDetails.newBuilder().run {
            // Null fields become empty strings or zero, so an absent line or column reads as 0.
            message = event.message ?: ""
            source = event.source ?: ""
            stack = event.stack ?: ""
            line = event.line ?: 0
            column = event.column ?: 0
            name = event.name ?: ""
            timestamp = event.timestamp ?: 0L
            type = event.type
            build()
        }
        build()
    }

    /**
     * Two encoders are equal when their wrapped events are equal, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is JsErrorEventEncoder) {
            return false
        }
        return event == other.event
    }

    override fun hashCode(): Int = event.hashCode()

    override fun toString(): String = "JsErrorSrEvent(event=$event)"
}
