package app.replay

/**
 * Holds a [PayloadProto] builder and serializes it to an array of bytes.
 */
class PayloadBuilder(
    private val payload: PayloadProto.Builder = PayloadProto.newBuilder(),
    timestamp: Long = System.currentTimeMillis()
) : PaymentMethod() {

    var sequenceNumber = 0

    /**
     * Builds a new message on each call, so later changes to the builder show up in the next
     * result.
     */
    fun toBytes(): ByteArray {
        return payload.build().toByteArray()
    }

    init {
        payload.prepare()
    }
}
