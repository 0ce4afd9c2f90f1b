package app.common

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.TaggedLogger

/**
 * Logs the lifecycle of a given [LifecycleOwner] owner.
 *
 * @see DefaultLifecycleObserver
 * @see androidx.lifecycle.Lifecycle
 *
 * @param name The Lifecycle Owner name (used for the logs).
 * @param logger The [TaggedLogger] instance to receive the lifecycle logs.
 * @param hasSavedInstanceState True if a saved instance state is being used (configuration changes), false otherwise.
 */
class LifecycleLogger(
    private val name: String,
    private val logger: TaggedLogger,
    private val hasSavedInstanceState: Boolean,
) : DefaultLifecycleObserver {

    /**
     * The flag is fixed at construction. The label is only right for the owner instance this
     * logger was created for, e.g. "Home - Re-created".
     */
    override fun onCreate(owner: LifecycleOwner) {
        logger.debug("$name - ${if (hasSavedInstanceState) "Re-created" else "Created"}")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.debug("$name - Destroyed")
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.debug("$name - Paused")
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.debug("$name - Resumed")
    }

    /**
     * Every line has the form "<name> - <event>", so one owner's transitions can be filtered by
     * name.
     */
    override fun onStart(owner: LifecycleOwner) {
        logger.debug("$name - Started")
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.debug("$name - Stopped")
    }
}
