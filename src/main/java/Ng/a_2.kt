package Ng

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition

/** Koin's BeanDefinition, Kind and KoinDefinition under their shortened names. */
typealias a_2<T> = BeanDefinition<T>
typealias d_2 = Kind
typealias e_2<R> = KoinDefinition<R>

/** BeanDefinition.secondaryTypes */
fun BeanDefinition<*>.e(): List<KClass<*>> = secondaryTypes

/** BeanDefinition.secondaryTypes = types */
fun BeanDefinition<*>.g(types: List<KClass<*>>) {
    secondaryTypes = types
}
