package parameter

/** Koin's ParametersHolder under a shortened package. */
typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
