package app.di14

import app.wallet3.JwtDecoder
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClientFactory : (Scope, ParametersHolder) -> JwtDecoder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JwtDecoder {
        // JwtDecoder depends only on Json and ignores the passed parameters.
        return JwtDecoder(scope.get(Json::class))
    }
}
