/*
 * Wraps a millisecond timestamp as an event that converts to a Message whose timestamp field holds
 * a client event with the Unix time.
 */
package app.replay

internal class TimedEvent(timestampMillis: Long) : BaseEvent2() {

    init {
        byIndex(timestampMillis)
    }

    override fun toProto(): Message {
        val newBuilder = Message.newBuilder()
        val uNIXTimestamp = ClientEvent.newBuilder().setUnixTimestampMs(this.timestampMillis()).build()
        newBuilder.timestamp = uNIXTimestamp as ClientEvent
        return newBuilder.build() as Message
    }

    override fun toString(): String {
        // A new message is built on every call.
        return toProto().toString()
    }

}
