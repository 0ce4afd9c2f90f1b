/*
 * Writes PDF viewer messages at debug level through a tagged logger.
 */
package pdf.viewer

import app.logging.TaggedLogger

class PdfViewerLogger(logger: TaggedLogger) {
    private val logger: TaggedLogger = logger.enrichWith(listOf("PDF viewer"))

    fun log(message: String) {
        logger.debug(message)
    }
}
