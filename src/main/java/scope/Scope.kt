package scope

/** Koin's Scope under a shortened package. */
typealias Scope = org.koin.core.scope.Scope
