/*
 * Derives a logger from the given tagged logger, adding the pot detail location tag and the pot id
 * as the "pot_id" attribute.
 */
package app.pot.logging

import app.logging.TaggedLogger

class PotDetailLogger(
    logger: TaggedLogger,
    potId: String,
) : PotLogger {
    private val analytics: TaggedLogger = logger.enrichWith(
        tags = listOf(
            PotDetailLocation.POT_DETAIL_LOCATION.label,
        ),
        attributes = mapOf(
            "pot_id" to potId,
        ),
    )

    companion object

    /**
     * Each label is the tag string passed to the enriched logger.
     */
    private enum class PotDetailLocation(val label: String) {
        POT_DETAIL_LOCATION("pot detail"),
    }
}
