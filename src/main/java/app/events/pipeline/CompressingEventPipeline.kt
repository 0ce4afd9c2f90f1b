package app.events.pipeline

import analytics3.EventCompressor
import analytics3.EventEncryptor
import analytics3.UrlProcessor
import crash.report.NetworkEvent
import events.EventProcessor

/**
 * Runs an event through URL processing and compression and always encrypts the result, without
 * the configuration and anonymization steps of [EventPipeline].
 */
class CompressingEventPipeline(
    private val urlProcessor: UrlProcessor,
    private val eventCompressor: EventCompressor,
    private val encryptor: EventEncryptor,
) : EventProcessor {

    override fun process(event: NetworkEvent): NetworkEvent {
        val urlProcessed = urlProcessor.processUrl(event)
        val compressed = eventCompressor.compress(urlProcessed)
        // Encrypts every event with no policy check, unlike EventPipeline, and never calls
        // finalized().
        return encryptor.encrypt(compressed)
    }
}
