/*
 * Turns the CUSTOMER_PUBLIC Retrofit into ConfigurationRepository.ConfigurationApi. The same
 * Retrofit also yields the upload storage and user APIs, so all three share its base URL,
 * converters and configuration.
 */
package app.di14

import app.remote.ConfigurationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides ConfigurationRepository.ConfigurationApi
 * from the Retrofit instance named CUSTOMER_PUBLIC.
 */
internal object CustomerPublicApiProvider : Function2<Scope, ParametersHolder, ConfigurationRepository.ConfigurationApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ConfigurationRepository.ConfigurationApi {
        val qualifier = named("CUSTOMER_PUBLIC")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(ConfigurationRepository.ConfigurationApi::class.java)
    }
}
