/*
 * Wraps one EventBatchProcessor and exposes it as a read-only property.
 */
package app.replay

internal class EventBatchHolder(val eventsToBatchProcessor: EventBatchProcessor)
