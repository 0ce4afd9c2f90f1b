package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.serialization.JsonProvider
import storage.ConfigStore

internal object DefaultConfigDefinition : (Scope, ParametersHolder) -> ConfigStore {
    override fun invoke(p1: Scope, p2: ParametersHolder): ConfigStore {
        // Registered as single, so createJson runs once per Koin container.
        return JsonProvider().createJson()
    }
}
