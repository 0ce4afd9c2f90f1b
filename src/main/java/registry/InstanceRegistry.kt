/*
 * Keeps the given Koin and a String-keyed instance map made by ClassNameResolver.
 */
package registry

import di.Koin
import time.ClassNameResolver

class InstanceRegistry(_koin: Koin) {
    private val koin: Koin = _koin
    private val instances: MutableMap<String, Any> = ClassNameResolver.createMap()
}
