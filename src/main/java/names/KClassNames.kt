package names

import time.ClassNameResolver
import kotlin.reflect.KClass

private val namesCache: MutableMap<KClass<*>, String> = ClassNameResolver.createCache()

/**
 * A cache miss calls computeName, which stores the result so later lookups hit.
 */
val KClass<*>.nameOf: String
    get() = namesCache[this] ?: computeName()

// Resolves the name and stores it in the cache
fun KClass<*>.computeName(): String {
    val names = ClassNameResolver.getClassName(this)
    namesCache[this] = names
    return names
}
