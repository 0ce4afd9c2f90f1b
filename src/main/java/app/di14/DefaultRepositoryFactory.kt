package app.di14

import Wg.b
import app.remote.ResponseWrapper
import survey.api.SurveyRepository

/**
 * A lambda rather than an object; its second parameter goes unused.
 */
internal val DefaultRepositoryFactory = { scope: Wg.a_2, _: Tg.a_2 ->
    SurveyRepository(
        scope.b<SurveyRepository.SurveyApi>(SurveyRepository.SurveyApi::class, null, null),
        scope.b<ResponseWrapper>(ResponseWrapper::class, null, null)
    )
}
