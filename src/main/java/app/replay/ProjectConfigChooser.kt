/*
 * Picks the session limit from a config holder: the god-mode entry when the flag is set, otherwise
 * the production entry, and logs which one it took.
 */
package app.replay

import app.logging2.TaggedLogger

class ProjectConfigChooser {

    private val logger = TaggedLogger("ConfigurationProjectChooser")

    fun chooseConfiguration(rootConfig: SessionConfigHolder, isGodMode: Boolean): SessionLimit {
        return if (isGodMode) {
            logger.debug("God mode configuration being used")
            rootConfig.sessionConfig.godMode
        } else {
            logger.debug("Production project configuration being used")
            rootConfig.sessionConfig.production
        }
    }
}
