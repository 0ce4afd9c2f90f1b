/*
 * Pairs the JSON codec with the cache DAO.
 */
package app.resourcecache

import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

class CacheStore(
    val json: Json,
    val dao: CacheDao,
) {
    fun <Output : Any> buildCacheKey(kClass: KClass<Output>, key: Any): String {
        // String::class with key 7 yields "java.lang.String-7".
        return "${kClass.java.name}-$key"
    }
}
