/*
 * Builds a root scope for the given Koin and records it in both the qualifier set and the scope
 * map. Loading modules only adds each module's scope qualifiers to the set, so the map holds just
 * the root.
 */
package registry

import di.Koin
import app.di4.DependencyModule
import time.ClassNameResolver
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier._q
import org.koin.core.scope.Scope

class KoinApp(_koin: Koin) {
    val rootScope: Scope
    private val koin: Koin

    /**
     * A set, so a qualifier listed by several modules is stored once.
     */
    private val qualifiers: HashSet<Qualifier> = HashSet()

    private val scopes: MutableMap<String, Scope> = ClassNameResolver.createMap()

    init {
        koin = _koin
        rootScope = Scope(Companion.rootQualifier, "_root_", true, koin)
        qualifiers.add(rootScope.qualifier)
        scopes.put(rootScope.id, rootScope)
    }

    fun loadModules(modules: Set<DependencyModule>) {
        for (module in modules) {
            addQualifiers(module)
        }
    }

    private fun addQualifiers(module: DependencyModule) {
        qualifiers.addAll(module.scopes)
    }

    companion object {
        val rootQualifier: StringQualifier = _q("_root_")
    }
}
