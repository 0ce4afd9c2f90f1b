package Wg

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Koin's Scope under its shortened name. */
typealias a_2 = Scope

/** Scope.get(clazz, qualifier, parameters) */
fun <T> Scope.b(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    get(clazz, qualifier, parameters)

/** Scope.isRoot */
fun Scope.g(): Boolean = isRoot

/** Scope.id */
fun Scope.d(): String = id
