/*
 * Creates a PassThroughInterceptor labelled "CurlLogger"; because AppModule registers it as a
 * factory, each get returns a new instance.
 */
package app.di14

import app.network.PassThroughInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CurlLoggerDefinition : (Scope, ParametersHolder) -> PassThroughInterceptor {
    override fun invoke(p1: Scope, p2: ParametersHolder): PassThroughInterceptor {
        return PassThroughInterceptor("CurlLogger")
    }
}
