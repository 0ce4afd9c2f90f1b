package Eg

import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.scope.Scope

/** Koin's AndroidScopeComponent under its shortened name. */
typealias a_2 = AndroidScopeComponent

/** AndroidScopeComponent.scope */
fun AndroidScopeComponent.a(): Scope = scope
