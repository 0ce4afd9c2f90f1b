/*
 * Defines a logging contract in which one abstract log method receives a message, an Android log
 * priority, an optional throwable, and per-call tags and attributes, while the verbose through
 * error helpers fill in the priority and forward to it. enrichWith wraps a logger in a decorator
 * that puts fixed tags and attributes in front of each call before passing it to the wrapped
 * logger. These decorators can be stacked, and each layer adds its values as the call passes down.
 * The companion NoOp logger flattens everything into one text line for Logger and keeps a fixed
 * NONE consent state.
 */
package app.logging

import hr.vellenex.core.sdkorchestrastor.ConsentManager
import app.wallet3.ConsentedUser

/**
 * Facade for tagged logging.
 *
 * Every level helper forwards to [log] with the matching Android log priority.
 */
interface TaggedLogger {
    /**
     * Empty by default. Only loggers made by enrichWith override it, with the base's tags followed
     * by the added ones. Forwarding never reads this property.
     */
    val tags: List<String>
        get() = emptyList()

    /**
     * Empty by default. Enriched loggers combine the base's map with the added one, and the added
     * entries win on duplicate keys.
     */
    val attributes: Map<String, Any>
        get() = emptyMap()

    companion object {

        /**
         * NoOp logger.
         * - Writes messages with their tags and attributes to [Logger]
         * - Ignores consent updates
         */
        val NoOp: TaggedLogger = object : ConsentTaggedLogger {
            // Fixed at NONE, because updateConsent below does not change it.
            override val consentState: ConsentManager.ConsentCategory =
                ConsentManager.ConsentCategory.NONE

            override fun log(
                message: String,
                priority: Int,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                // Tags and attributes are joined into the text with Kotlin's default toString. For
                // example, message "sync", tags listOf("net") and attributes mapOf("k" to 1) give
                // "sync [net] {k=1}".
                Logger.log(
                    priority,
                    throwable,
                    "$message $tags $attributes"
                )
            }

            override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
                // Intentionally no-op
            }
        }
    }

    /**
     * This helper and the four below differ only in the android.util.Log priority they pass. An
     * implementation that overrides only log therefore receives calls from all five.
     */
    fun verbose(
        message: String,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    ) {
        log(
            message = message,
            priority = android.util.Log.VERBOSE,
            throwable = throwable,
            tags = tags,
            attributes = attributes
        )
    }

    fun debug(
        message: String,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    ) {
        log(
            message = message,
            priority = android.util.Log.DEBUG,
            throwable = throwable,
            tags = tags,
            attributes = attributes
        )
    }

    fun info(
        message: String,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    ) {
        log(
            message = message,
            priority = android.util.Log.INFO,
            throwable = throwable,
            tags = tags,
            attributes = attributes
        )
    }

    fun warning(
        message: String,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    ) {
        log(
            message = message,
            priority = android.util.Log.WARN,
            throwable = throwable,
            tags = tags,
            attributes = attributes
        )
    }

    fun error(
        message: String,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    ) {
        log(
            message = message,
            priority = android.util.Log.ERROR,
            throwable = throwable,
            tags = tags,
            attributes = attributes
        )
    }

    /**
     * Creates a new logger instance carrying the combined tags and attributes.
     * Every call on the returned logger is forwarded to the original with the added tags and
     * attributes before the call's own.
     */
    fun enrichWith(
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap()
    ): TaggedLogger {
        // Captured so the anonymous object's overrides can reach the wrapped logger. Inside the
        // object, this refers to the new logger.
        val base = this
        // Kept under other names, because the overrides' own parameters below hide these.
        val addedTags = tags
        val addedAttributes = attributes
        // Attributes are merged with Map plus, so a later key wins: added mapOf("a" to 1) and call
        // attributes mapOf("a" to 2) reach the base as a=2. Tags are concatenated, and duplicates
        // are kept.
        return object : TaggedLogger {
            override val tags: List<String> =
                base.tags + tags

            override val attributes: Map<String, Any> =
                base.attributes + attributes

            override fun info(
                message: String,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                // The level overrides call the base's matching helper rather than base.log, so a
                // base that overrides a helper keeps its own handling.
                base.info(message, throwable, addedTags + tags, addedAttributes + attributes)
            }

            override fun log(
                message: String,
                priority: Int,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                // When layers are stacked, the inner layer's values end up first. For
                // root.enrichWith(listOf("a")).enrichWith(listOf("b")) called with tags
                // listOf("c"), the outer layer passes [b, c] and the inner one passes [a, b, c] to
                // root.
                base.log(
                    message = message,
                    priority = priority,
                    throwable = throwable,
                    tags = addedTags + tags,
                    attributes = addedAttributes + attributes
                )
            }

            override fun enrichWith(
                tags: List<String>,
                attributes: Map<String, Any>
            ): TaggedLogger {
                // super.enrichWith uses this enriched logger as its base, so a further layer
                // forwards through this one and keeps its tags and attributes.
                return super.enrichWith(tags, attributes)
            }

            override fun verbose(
                message: String,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                base.verbose(message, throwable, addedTags + tags, addedAttributes + attributes)
            }

            override fun error(
                message: String,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                base.error(message, throwable, addedTags + tags, addedAttributes + attributes)
            }

            override fun debug(
                message: String,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                base.debug(message, throwable, addedTags + tags, addedAttributes + attributes)
            }

            override fun warning(
                message: String,
                throwable: Throwable?,
                tags: List<String>,
                attributes: Map<String, Any>
            ) {
                base.warning(message, throwable, addedTags + tags, addedAttributes + attributes)
            }
        }
    }

    /**
     * The only abstract member. It receives the final priority and the tags and attributes as
     * merged by every enrichWith layer.
     */
    fun log(
        message: String,
        priority: Int,
        throwable: Throwable? = null,
        tags: List<String> = emptyList(),
        attributes: Map<String, Any> = emptyMap(),
    )
}
