/*
 * Logs each lifecycle event of a UI owner as its name followed by the event, such as "Home -
 * Paused". It must be added as an observer to that owner.
 */
package hr.vellenex.core.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.Logger

class UiLifecycleObserver(
    private val name: String,
    private val logger: Logger.Companion,
    private val hasSavedInstanceState: Boolean,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // The flag given at construction decides the wording, for example "Home - Re-created" when
        // state was restored.
        val log = if (hasSavedInstanceState) " - Re-created" else " - Created"
        logger.log("$name$log")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.log("$name - Destroyed")
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.log("$name - Paused")
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.log("$name - Resumed")
    }

    override fun onStart(owner: LifecycleOwner) {
        logger.log("$name - Started")
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.log("$name - Stopped")
    }
}
