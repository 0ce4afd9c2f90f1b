package app.di14

import parameter.ParametersHolder
import scope.Scope
import kotlin.jvm.functions.Function2
import repository.MateRepository
import app.wallet3.MateRepositoryImpl
import repository.UserEngagementRepository

/**
 * Two MateRepository types: data.mate's is looked up fully qualified and wrapped with engagement
 * data into the repository package's interface.
 */
internal object CompositeServiceFactory : Function2<Scope, ParametersHolder, MateRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): MateRepository {
        val mateRepository =
            scope.get(data.mate.MateRepository::class,
                null,
                null) as data.mate.MateRepository
        val userEngagementRepository =
            scope.get(UserEngagementRepository::class,
                null,
                null) as UserEngagementRepository
        return MateRepositoryImpl(mateRepository, userEngagementRepository)
    }
}
