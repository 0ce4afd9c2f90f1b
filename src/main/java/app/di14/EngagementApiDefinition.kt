/*
 * Creates the SurveyApi proxy from the ENGAGEMENT Retrofit. The same named Retrofit definition
 * also backs the user engagement and user selection services, so all three proxies share one base
 * URL.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import survey.api.SurveyRepository

internal object EngagementApiDefinition : (Scope, ParametersHolder) -> SurveyRepository.SurveyApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): SurveyRepository.SurveyApi {
        return p1.get<Retrofit>(named("ENGAGEMENT")).create(SurveyRepository.SurveyApi::class.java)
    }
}
