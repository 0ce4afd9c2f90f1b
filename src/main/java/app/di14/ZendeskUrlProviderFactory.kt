package app.di14

import app.config.EnvironmentConfig
import context.androidContext
import parameter.ParametersHolder
import app.remote.ZendeskUrlProvider
import scope.Scope

internal object ZendeskUrlProviderFactory : Function2<Scope, ParametersHolder, ZendeskUrlProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZendeskUrlProvider {
        // The context comes from the scope's Android context, and EnvironmentConfig comes from its
        // unqualified binding.
        return ZendeskUrlProvider(
            environmentResolver = scope.get(EnvironmentConfig::class, null, null),
            context = scope.androidContext()
        )
    }
}
