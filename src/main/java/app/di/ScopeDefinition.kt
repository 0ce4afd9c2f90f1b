package app.di

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** A definition that takes the scope as its first parameter. */
fun interface ScopeDefinition<T> {
    fun invoke(scope: Scope, parameters: ParametersHolder): T
}

/** BeanDefinition built from a definition written as { scope, parameters -> ... }. */
fun <T> beanDefinition(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    qualifier: Qualifier?,
    definition: ScopeDefinition<T>,
    kind: Kind,
    secondaryTypes: List<KClass<*>>,
): BeanDefinition<T> = BeanDefinition(scopeQualifier, primaryType, qualifier, { parameters -> definition.invoke(this, parameters) }, kind, secondaryTypes)
