/*
 * Wraps the survey API repository in SurveyRepositoryImpl and exposes it to Koin as the
 * app.wallet3 SurveyRepository.
 */
package app.di14

import app.wallet3.SurveyRepository
import app.wallet3.SurveyRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import survey.api.SurveyRepository as SurveyDataSource

internal object StoreFactory : (Scope, ParametersHolder) -> SurveyRepository {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SurveyRepository {
        // The SurveyDataSource alias keeps the two SurveyRepository types of the same name apart.
        return SurveyRepositoryImpl(scope.get(SurveyDataSource::class))
    }
}
