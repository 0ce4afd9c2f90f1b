package app.di14

import parameter.ParametersHolder
import qualifier.QualifierFactory
import scope.Scope
import app.wallet3.NeobankPaymentUrls

/**
 * The base URL is the String qualified NEOBANK; the cast throws if that binding is not a String.
 */
internal object NeobankNameFactory : Function2<Scope, ParametersHolder, NeobankPaymentUrls> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): NeobankPaymentUrls =
        NeobankPaymentUrls(
            neobankBaseUrl = scope.get(
                String::class, QualifierFactory.named("NEOBANK"), null
            ) as String
        )
}
