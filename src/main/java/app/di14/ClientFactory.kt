package app.di14

import app.wallet3.JwtDecoder
import app.config.ConfigStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClientFactory : (Scope, ParametersHolder) -> JwtDecoder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JwtDecoder {
        // JwtDecoder depends only on ConfigStore and ignores the passed parameters.
        return JwtDecoder(scope.get(ConfigStore::class))
    }
}
