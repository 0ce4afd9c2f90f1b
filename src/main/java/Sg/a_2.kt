package Sg

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.dsl.onOptions

/** Koin's definition options: b(definition, options) is definition.onOptions(options). */
object a_2 {
    fun <T> b(definition: KoinDefinition<T>, options: BeanDefinition<T>.() -> Unit): KoinDefinition<T> =
        definition.onOptions(options)
}
