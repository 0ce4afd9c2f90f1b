/*
 * Creates the mate API client as a Retrofit proxy over the SOCIAL Retrofit instance.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.mate.data.MateRepository
import retrofit2.Retrofit

internal object SocialApiServiceProvider :
    Function2<Scope, ParametersHolder, MateRepository.MateApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MateRepository.MateApi {
        // The SOCIAL instance is shared with the activity, celebrations and upload API providers,
        // so all of them use the same base URL and client setup.
        val retrofit = scope.get<Retrofit>(
            Retrofit::class,
            named("SOCIAL"),
            null
        )
        return retrofit.create(MateRepository.MateApi::class.java)
    }
}
