/*
 * Stores a long value in a BaseEvent2 and builds a ClientEvent whose item carries that value;
 * toString prints that built message.
 */
package app.replay

internal class ProtoConfigWrapper(value: Long) : BaseEvent2() {
    init {
        setValue(value)
    }

    override fun toProto3(): ClientEvent =
        ClientEvent.newBuilder()
            .setItem(
                ProtoItem.newBuilder()
                    .setValue(getValue())
                    .build()
            )
            .build()

    override fun toString(): String =
        toProto3().toString()
}
