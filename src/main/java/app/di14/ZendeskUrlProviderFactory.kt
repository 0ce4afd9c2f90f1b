/*
 * Builds a ZendeskUrlProvider from the scope's EnvironmentConfig and the Android context.
 * androidContext() only succeeds when Koin was started with an Android context.
 */
package app.di14

import app.config.EnvironmentConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import app.remote.ZendeskUrlProvider
import org.koin.core.scope.Scope

internal object ZendeskUrlProviderFactory : Function2<Scope, ParametersHolder, ZendeskUrlProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZendeskUrlProvider {
        return ZendeskUrlProvider(
            environmentResolver = scope.get(EnvironmentConfig::class, null, null),
            context = scope.androidContext()
        )
    }
}
