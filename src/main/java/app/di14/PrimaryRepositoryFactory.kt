package app.di14

import Wg.b
import app.events.CelebrationsRepository
import app.remote.ResponseWrapper

internal object PrimaryRepositoryFactory : Function2<Wg.a_2, Tg.a_2, CelebrationsRepository> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): CelebrationsRepository {
        // Needs the CelebrationsApi type SocialPrimaryServiceProvider returns, requested without a
        // qualifier, plus a ResponseWrapper.
        return CelebrationsRepository(
            scope.b<CelebrationsRepository.CelebrationsApi>(
                CelebrationsRepository.CelebrationsApi::class, null, null
            ),
            scope.b<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
