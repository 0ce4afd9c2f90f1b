/*
 * Creates the ContributionRepository.ContributionApi implementation by resolving the Retrofit
 * named NEOBANK from the scope and having Retrofit generate a proxy for the interface.
 */
package app.di14

import contributions.ContributionRepository
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object ContributionApiFactory : Function2<Scope, ParametersHolder, ContributionRepository.ContributionApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): ContributionRepository.ContributionApi {
        // The qualifier is part of the lookup key, so an unnamed Retrofit would not satisfy it.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(ContributionRepository.ContributionApi::class.java)
    }
}
