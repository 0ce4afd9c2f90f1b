package Ng

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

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

/** A definition that takes the scope as its first parameter, as the obfuscated module files write it. */
fun interface ScopeDefinition<T> {
    fun invoke(scope: Scope, parameters: ParametersHolder): T
}

/** BeanDefinition built from a definition written as { scope, parameters -> ... }. */
fun <T> a_2(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    qualifier: Qualifier?,
    definition: ScopeDefinition<T>,
    kind: Kind,
    secondaryTypes: List<KClass<*>>,
): BeanDefinition<T> = BeanDefinition(scopeQualifier, primaryType, qualifier, { parameters -> definition.invoke(this, parameters) }, kind, secondaryTypes)
