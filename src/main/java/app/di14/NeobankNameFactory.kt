/*
 * Builds NeobankPaymentUrls from the String bound under the NEOBANK qualifier; resolution fails
 * without that named binding. DataRepositoryFactory depends on the result.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.wallet3.NeobankPaymentUrls

internal object NeobankNameFactory : Function2<Scope, ParametersHolder, NeobankPaymentUrls> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): NeobankPaymentUrls =
        NeobankPaymentUrls(
            neobankBaseUrl = scope.get(
                String::class, named("NEOBANK"), null
            ) as String
        )
}
