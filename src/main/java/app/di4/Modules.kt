/*
 * Walks module trees into an ordered set, and raises the exception used for conflicting
 * definitions.
 */
package app.di4

import instance.InstanceFactory
import org.koin.core.error.DefinitionOverrideException

// Collects the given modules and all their nested modules, depth-first, without duplicates.
fun flatten(modules: List<DependencyModule>): Set<DependencyModule> {
    val allOne = LinkedHashSet<DependencyModule>()
    collectModules(modules, allOne)
    return allOne
}

private fun collectModules(modules: List<DependencyModule>, allOne: MutableSet<DependencyModule>) {
    modules.forEach {
        // LinkedHashSet keeps first-seen order and rejects repeats by moduleId, yet children are
        // still visited after a rejected add.
        allOne.add(it)
        collectModules(it.modules, allOne)
    }
}

/**
 * Returning Nothing lets callers use this in expression position.
 */
@PublishedApi
internal fun throwDefinitionOverride(factory: InstanceFactory<*>, mapping: String): Nothing =
    throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
