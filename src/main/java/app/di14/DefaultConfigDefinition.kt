/*
 * Supplies a kotlinx Json from a new JsonProvider; because it is a single, createJson runs only on
 * the first resolution in the container.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.serialization.JsonProvider
import kotlinx.serialization.json.Json

internal object DefaultConfigDefinition : (Scope, ParametersHolder) -> Json {
    override fun invoke(p1: Scope, p2: ParametersHolder): Json {
        return JsonProvider().createJson()
    }
}
