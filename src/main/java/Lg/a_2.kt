package Lg

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

/** Koin's KoinComponent under its shortened name. */
typealias a_2 = KoinComponent

/** Koin's KoinScopeComponent under its shortened name. */
typealias b_2 = KoinScopeComponent

/** KoinScopeComponent.scope */
fun KoinScopeComponent.a(): Scope = scope

/** Koin.scopeRegistry */
fun Koin.d(): ScopeRegistry = scopeRegistry

/** ScopeRegistry.rootScope */
fun ScopeRegistry.b(): Scope = rootScope
