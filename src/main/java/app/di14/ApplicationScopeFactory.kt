/*
 * Builds the WelraRixService binding for Koin: when invoked with the resolving Scope, it ignores
 * the supplied parameters, pulls three dependencies from that scope and passes them to the
 * implementation's constructor by name.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import data.welrarix.WelraRixRepository
import kotlinx.coroutines.CoroutineScope
import app.wallet3.WelraRixRepositoryImpl
import app.wallet3.WelraRixService
import app.wallet3.CardService

/**
 * Exposes WelraRixRepositoryImpl as WelraRixService. The CoroutineScope must carry the
 * application_scope qualifier; an unqualified lookup asks for a different binding.
 */
internal object ApplicationScopeFactory : Function2<Scope, ParametersHolder, WelraRixService> {
    /**
     * Named arguments pair the WelraRixRepository with cardOrderService and the CardService with
     * cardRepository. If the scope has no binding for any of the three, scope.get throws and the
     * whole definition fails.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): WelraRixService =
        WelraRixRepositoryImpl(
            cardOrderService = scope.get(data.welrarix.WelraRixRepository::class,
                null,
                null) as WelraRixRepository,
            cardRepository = scope.get(CardService::class,
                null,
                null) as CardService,
            appScope = scope.get(CoroutineScope::class,
                named("application_scope"),
                null) as CoroutineScope
        )
}
