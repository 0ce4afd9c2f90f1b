/*
 * Builds immutable events from a mutable Builder. A subclass builder fills the public fields, and
 * build() hands the builder to the BaseEvent constructor, which copies every value once and adds a
 * random id. Both timestamps are read when the builder is created, not when build() runs, so a
 * builder kept around before building gives its event an earlier time. Subclasses supply
 * dispatch().
 */
package app.replay

import android.os.SystemClock
import androidx.annotation.IntRange
import java.util.UUID
import org.json.JSONObject

/**
 * A [BaseEvent] represents a high-level event built by a [Builder].
 */
internal abstract class BaseEvent {

    abstract class Builder<T : BaseEvent?>(@JvmField val type: Int) {

        @JvmField @IntRange(from = 0, to = Integer.MAX_VALUE.toLong()) var index = 0
        @JvmField var count = 0
        @JvmField var name: String = ""
        @JvmField var label: String = ""

        @JvmField var flags = 0
        @JvmField var payload = JSONObject()
        @JvmField @IntRange(from = 0, to = Integer.MAX_VALUE.toLong()) var sequence = 0
        /**
         * Wall-clock time can jump when the device clock is changed, whereas uptimeMillis counts
         * milliseconds since boot and stops during deep sleep.
         */
        @JvmField var startTime = System.currentTimeMillis()
        @JvmField val uptimeMillis = SystemClock.uptimeMillis()

        abstract fun build(): T

    }

    /**
     * Each instance gets a new random UUID, so two events built from the same builder still have
     * different ids.
     */
    @JvmField
    val id = UUID.randomUUID().toString()

    @JvmField
    val type: Int

    @JvmField
    val name: String

    @JvmField
    @IntRange(from = 0, to = Integer.MAX_VALUE.toLong())
    val index: Int

    @JvmField
    val count: Int

    @JvmField
    val label: String

    @JvmField
    val flags: Int

    @JvmField
    val payload: JSONObject

    @JvmField
    @IntRange(from = 0, to = Integer.MAX_VALUE.toLong())
    val sequence: Int

    @JvmField
    val startTime: Long

    @JvmField
    val uptimeMillis: Long

    constructor(builder: Builder<*>) {
        type = builder.type
        name = builder.name
        index = builder.index
        count = builder.count
        label = builder.label
        flags = builder.flags
        // The JSONObject reference is shared, not copied, so later edits to the builder's payload
        // also show in this event.
        payload = builder.payload
        sequence = builder.sequence
        startTime = builder.startTime
        uptimeMillis = builder.uptimeMillis
    }

    /**
     * Returns the wall-clock startTime, not uptimeMillis.
     */
    val timestamp: Long
        get() = startTime

    abstract fun dispatch()

    companion object {
        val defaultLogger: TaggedLogger = TaggedLogger()
    }

}
