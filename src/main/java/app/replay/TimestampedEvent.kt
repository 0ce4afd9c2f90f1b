package app.replay

/**
 * Event that carries a base timestamp together with a millisecond timestamp.
 *
 * @param baseTimestamp timestamp stored in the base event
 * @param timestampMillis millisecond timestamp of the event
 */
internal class TimestampedEvent(baseTimestamp: Long, val timestampMillis: Long) : BaseEvent2() {
    init {
        // The inherited timestamp is set once here so toProto reads it next to timestampMillis.
        timestamp = baseTimestamp
    }

    override fun toProto(): ClientEvent {
        val builder = ClientEvent.newBuilder()
        val timestampBuilder = TimestampProto.newBuilder()
        timestampBuilder.setTimestamp(timestamp)
        timestampBuilder.setTimestampMillis(timestampMillis)
        builder.setTimestamp(timestampBuilder.build() as TimestampProto)
        return builder.build() as ClientEvent
    }

    /**
     * Builds a new proto on every call, so both timestamps always appear.
     */
    override fun toString() = toProto().toString()
}
