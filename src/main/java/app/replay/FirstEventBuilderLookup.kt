/*
 * Returns the reservoir's first EventBuilder on each call, or null if none.
 */
package app.replay

import builders.EventBuilder

object FirstEventBuilderLookup : () -> EventBuilder? {

    override fun invoke(): EventBuilder? {
        return EventBuilderReservoir.builders.filterIsInstance<EventBuilder>().firstOrNull()
    }
}
