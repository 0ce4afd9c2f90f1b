package app.storage.batch

import logs.LogElement
import storage.BatchWriter
import storage.ElementWriter

/**
 * [ElementWriter] that discards all data and always returns `false`.
 */
internal class NoOpElementWriter : ElementWriter<LogElement> {

    /**
     * The writer is never touched, so callers see every element as not written.
     */
    override fun write(writer: BatchWriter, element: LogElement): Boolean = false
}
