package app.storage.batch

import androidx.annotation.WorkerThread
import app.user.InternalLogger
import logs.LogElement
import serialization.SerializationUtils
import serialization.Serializer
import storage.BatchWriter
import storage.ElementWriter
import storage.EncodedPayload

/**
 * [ElementWriter] that serializes an element using the provided [serializer] and writes the
 * result to the [BatchWriter]. Writes are synchronized on this instance.
 */
internal class SerializingElementWriter(
    private val serializer: Serializer<LogElement>,
    private val internalLogger: InternalLogger,
) : ElementWriter<LogElement> {

    @WorkerThread
    override fun write(writer: BatchWriter, element: LogElement): Boolean {
        // A failed serialization returns false before taking the lock, so the writer never sees
        // that element.
        val bytes = SerializationUtils.serialize(
            serializer = serializer,
            element = element,
            internalLogger = internalLogger,
        ) ?: return false

        // Only the write holds the lock. Serialization stays outside it, so concurrent callers
        // serialize in parallel.
        return synchronized(this) {
            writer.write(data = EncodedPayload(bytes), synchronous = null)
        }
    }
}
