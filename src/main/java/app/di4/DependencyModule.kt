/*
 * Holds a module's factories in a map keyed by a mapping string built from type, qualifier and
 * scope. Both register methods write through putFactory: one under the definition's primary type,
 * the other under each secondary type. Single-instance factories are also kept in a separate set,
 * and child modules in a list. Equality and hashing depend on moduleId alone, which is what lets
 * sets of modules drop repeats.
 */
package app.di4

import definition.mappingKey
import instance.InstanceFactory
import instance.SingleInstanceFactory
import org.koin.core.qualifier.Qualifier
import time.ClassNameResolver

class DependencyModule(val _createdAtStart: Boolean = false) {

    /**
     * Computed once per instance, so two instances are interchangeable in hashed collections
     * exactly when their ids match.
     */
    val moduleId: String = ClassNameResolver.resolveName()

    var definitions = hashSetOf<SingleInstanceFactory<*>>()
    /**
     * Assigning a key that is already present replaces the earlier factory without any check.
     */
    val factories = hashMapOf<String, InstanceFactory<*>>()
    val scopes = hashSetOf<Qualifier>()

    /**
     * Nested modules, walked recursively by flatten.
     */
    internal val modules = mutableListOf<DependencyModule>()

    internal fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val def = instanceFactory.beanDefinition
        putFactory(
            mapping = mappingKey(
                clazz = def.primaryType,
                qualifier = def.qualifier,
                scopeQualifier = def.scope
            ),
            factory = instanceFactory
        )
    }

    internal fun registerFactories(instanceFactory: InstanceFactory<*>) {
        val def = instanceFactory.beanDefinition
        // Only secondary types are registered here, so registerFactory is still needed for the
        // primary type; an empty list registers nothing.
        def.secondaryTypes.forEach {
            putFactory(
                mapping = mappingKey(
                    clazz = it,
                    qualifier = def.qualifier,
                    scopeQualifier = def.scope
                ),
                factory = instanceFactory
            )
        }
    }

    internal fun addDefinition(instanceFactory: SingleInstanceFactory<*>) {
        definitions.add(instanceFactory)
    }

    @PublishedApi
    internal fun putFactory(
        mapping: String,
        factory: InstanceFactory<*>
    ) {
        factories[mapping] = factory
    }

    override fun hashCode(): Int = moduleId.hashCode()

    // Modules are equal when they share the same generated id.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so a subclass instance is never equal to this one.
        if (other?.javaClass != DependencyModule::class.java) return false
        other as DependencyModule
        if (moduleId != other.moduleId) return false
        return true
    }
}
