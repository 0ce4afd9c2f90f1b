/*
 * Exposes CareTicketRepositoryImpl as CareTicketSource and passes the RemoteDataSource from the
 * scope as its careTicketService argument. Resolution fails if no RemoteDataSource is bound.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.CareTicketRepositoryImpl
import app.wallet3.CareTicketSource
import wallet.data.RemoteDataSource

internal object TrackerWrapperFactory : Function2<Scope, ParametersHolder, CareTicketSource> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): CareTicketSource =
        CareTicketRepositoryImpl(
            careTicketService = scope.get(RemoteDataSource::class,
                null,
                null) as RemoteDataSource
        )
}
