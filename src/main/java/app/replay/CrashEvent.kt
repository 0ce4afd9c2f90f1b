/*
 * Holds one crash record (its time, crash id, relative time and error source) and turns it into a
 * ClientEvent proto carrying a CrashSrData payload. The constructor passes the timestamp to the
 * base class, and buildProto reads it back from there. Equality and hashing use only the four
 * constructor values.
 */
package app.replay

internal class CrashEvent(
    val timestamp: Long,
    val crashId: Long,
    val relativeTime: Long,
    val errorSource: String
) : BaseEvent() {
    init {
        setBaseTimestamp(timestamp)
    }

    /**
     * The proto timestamp comes from getBaseTimestamp, which depends on init having already called
     * setBaseTimestamp.
     */
    override fun buildProto(): ClientEvent {
        return ClientEvent.newBuilder()
            .setCrashSr(
                CrashSrData.newBuilder()
                    .setTimestamp(getBaseTimestamp())
                    .setCrashId(crashId)
                    .setRelativeTime(relativeTime)
                    .setErrorSource(errorSource)
                    .build()
            ).build()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrashEvent) return false

        if (timestamp != other.timestamp) return false
        if (crashId != other.crashId) return false
        if (relativeTime != other.relativeTime) return false
        if (errorSource != other.errorSource) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal events share a hash code.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + crashId.hashCode()
        result = 31 * result + relativeTime.hashCode()
        result = 31 * result + errorSource.hashCode()
        return result
    }


    override fun toString(): String {
        return "CrashSrEvent(currentTimestamp=$timestamp, crashId=$crashId, relativeTime=$relativeTime, errorSource=$errorSource)"
    }
}
