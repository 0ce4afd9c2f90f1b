/*
 * Builds the ResponseWrapper that the repository factories resolve by type. It combines the
 * scope's Json instance with the NetworkErrorLogger, both looked up unqualified.
 */
package app.di14

import app.logging.NetworkErrorLogger
import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope
import kotlinx.serialization.json.Json

internal object SessionRepositoryFactory : Function2<Scope, ParametersHolder, ResponseWrapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ResponseWrapper {
        return ResponseWrapper(
            json = scope.get(Json::class, null, null),
            logger = scope.get(NetworkErrorLogger::class, null, null)
        )
    }
}
