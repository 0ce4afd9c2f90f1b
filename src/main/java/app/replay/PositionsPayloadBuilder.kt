/*
 * Accumulates timestamps and x and y positions in three lists, and toProto copies all of them into
 * a PositionsProto set on a new ClientEvent.
 */
package app.replay

internal class PositionsPayloadBuilder : BaseEvent2() {

    override fun toProto(): ClientEvent {
        val client = ClientEvent.newBuilder()

        val positions = PositionsProto.newBuilder()
            .addAllUnixTimestampsMs(unixTimestamps)
            .addAllXPositions(xPositions)
            .addAllYPositions(yPositions)
            .build()

        client.setPositions(positions)

        return client.build()
    }

    val unixTimestamps = mutableListOf<Long>()
    val xPositions = mutableListOf<Int>()
    val yPositions = mutableListOf<Int>()
}
