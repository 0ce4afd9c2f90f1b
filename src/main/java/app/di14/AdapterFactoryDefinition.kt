package app.di14

import Wg.b
import app.charity.CharityRepository as CharityRemoteSource
import app.wallet3.CharityRepository
import app.wallet3.CharityRepositoryImpl

object AdapterFactoryDefinition : (Wg.a_2, Tg.a_2) -> CharityRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): CharityRepository {
        // Exposed only as CharityRepository, and holder is never read.
        return CharityRepositoryImpl(
            scope.b(CharityRemoteSource::class, null, null)
        )
    }
}
