package app.resourcecache

import app.config.ConfigStore
import kotlin.reflect.KClass

class CacheStore(
    val json: ConfigStore,
    val dao: CacheDao,
) {
    fun <Output : Any> buildCacheKey(kClass: KClass<Output>, key: Any): String {
        // For String::class and key 42 this gives "java.lang.String-42".
        return "${kClass.java.name}-$key"
    }
}
