package lookup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

/** Finds the kotlinx serializer of a class at run time. */
object SerializerLookup {
    fun serializerFor(clazz: Class<*>): KSerializer<Any> = serializer(clazz)
}
