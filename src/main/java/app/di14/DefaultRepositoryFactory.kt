/*
 * Koin factory lambda that builds a SurveyRepository from the survey API and response wrapper
 * resolved in the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper
import survey.api.SurveyRepository

/**
 * Both lookups are unqualified, so each resolves the default definition of its type.
 */
internal val DefaultRepositoryFactory = { scope: Scope, _: ParametersHolder ->
    SurveyRepository(
        scope.get<SurveyRepository.SurveyApi>(SurveyRepository.SurveyApi::class, null, null),
        scope.get<ResponseWrapper>(ResponseWrapper::class, null, null)
    )
}
