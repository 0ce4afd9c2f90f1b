/*
 * A tap event that logs its target view path and whether the tap was unresponsive.
 */
package app.replay

import kotlin.text.indexOf

internal class UnresponsiveTapEvent(builder: UnresponsiveTapBuilder) : TapEvent(builder) {
    private val targetPath = builder.targetPath
    private val unresponsive = builder.unresponsive

    class UnresponsiveTapBuilder : TapEventBuilder(6) {
        var unresponsive: Boolean = false
        var targetPath: String = ""

        override fun build(): TapEvent {
            return UnresponsiveTapEvent(this)
        }
    }

    override fun dispatch() {
        logger.verbose(
            "Tap - Target: {Last view info: %s} - Unresponsive: %s",
            targetPath.substring(targetPath.indexOf(">") + 1),
            unresponsive,
        )
    }
}
