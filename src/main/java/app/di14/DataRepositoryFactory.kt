/*
 * Builds the PaymentVerifier from the neobank payment URLs and three repositories for cash-in,
 * contributions and payment requests. Each dependency is resolved without a qualifier from the
 * invoking scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.cashin.CashinRepository
import contributions.ContributionRepository
import payment.request.PaymentRequestRepository
import app.wallet3.NeobankPaymentUrls
import app.wallet3.PaymentVerifier
import app.wallet3.PaymentVerifierImpl

internal object DataRepositoryFactory : Function2<Scope, ParametersHolder, PaymentVerifier> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): PaymentVerifier {
        // NeobankNameFactory supplies this value and itself needs a String qualified NEOBANK, so
        // that string must be bound before this verifier can resolve.
        val urlNameKey = scope.get(NeobankPaymentUrls::class,
            null,
            null) as NeobankPaymentUrls
        val cashinRepository =
            scope.get(CashinRepository::class,
                null,
                null) as CashinRepository
        val topupRepository =
            scope.get(ContributionRepository::class,
                null,
                null) as ContributionRepository
        val paymentRepository =
            scope.get(PaymentRequestRepository::class,
                null,
                null) as PaymentRequestRepository
        // Arguments are positional: first the URLs, then the cash-in, contribution and
        // payment-request repositories.
        return PaymentVerifierImpl(urlNameKey, cashinRepository, topupRepository, paymentRepository)
    }
}
