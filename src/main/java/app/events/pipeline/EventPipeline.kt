package app.events.pipeline

import analytics3.AnalyticsEventSanitizer
import analytics3.EventCompressor
import analytics3.EventConfigurator
import analytics3.EventEncryptor
import analytics3.UrlProcessor
import crash.report.NetworkEvent
import events.EncryptionPolicy
import events.EventProcessor
import sdk.LibraryInterface

/**
 * Runs an event through URL processing, configuration, PII anonymization and compression. The
 * result is encrypted when [EncryptionPolicy] allows it for the configured valid URLs; otherwise
 * it is finalized without encryption.
 */
class EventPipeline(
    private val urlProcessor: UrlProcessor,
    private val eventConfigurator: EventConfigurator,
    private val piiAnonymizer: AnalyticsEventSanitizer,
    private val eventCompressor: EventCompressor,
    private val encryptor: EventEncryptor,
    private val libraryInterface: LibraryInterface,
) : EventProcessor {

    override fun process(event: NetworkEvent): NetworkEvent {
        // Read once per event, so configuration and the encryption decision use the same
        // errorConfiguration.
        val errorConfiguration = libraryInterface.remoteConfig().errorConfiguration()
        val urlProcessed = urlProcessor.processUrl(event)
        val configured = eventConfigurator.configure(urlProcessed, errorConfiguration)
        // Runs before compression, so only sanitized data gets compressed and possibly encrypted.
        val sanitized = piiAnonymizer.sanitize(configured)
        val compressed = eventCompressor.compress(sanitized)
        // The decision is made on the compressed event. A null errorConfiguration passes null
        // validUrlsEntries to the policy.
        return if (EncryptionPolicy.shouldEncrypt(
                event = compressed,
                validUrlsEntries = errorConfiguration?.validUrls,
            )
        ) {
            encryptor.encrypt(compressed)
        } else {
            // Only unencrypted results are finalized here. The encrypted branch returns the
            // encryptor's output as is.
            compressed.finalized()
        }
    }
}
