/*
 * Maps each model, then hands the mapped value to the wrapped serializer.
 */
package app.analytics.serialization

import serializer.Serializer

class MappingSerializer<T : Any>(
    private val eventMapper: EventMapper<T>,
    private val serializer: Serializer<T>
) : Serializer<T> {
    override fun serialize(model: T): String? {
        // Null from the mapper returns null unserialized.
        val output = eventMapper.map(model) ?: return null
        return serializer.serialize(output)
    }
}
