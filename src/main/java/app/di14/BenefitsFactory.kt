/*
 * Builds the benefit refund service for Koin. It pulls six dependencies from the scope, passes
 * them to BenefitRefundRepository and returns the result as its BenefitRefundService interface.
 * The call parameters are ignored.
 */
package app.di14

import app.benefits.refund.FileUploadRepository
import app.benefits.refund.BenefitRefundRepository as MobilityBenefitRepository
import app.benefits.refund.RefundRequestRepository2
import app.support.SupportTicketRepository
import app.util.DateFormatProvider
import app.wallet3.BenefitRefundRepository
import app.wallet3.BenefitRefundService
import app.common.MimeTypes
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BenefitsFactory : (Scope, ParametersHolder) -> BenefitRefundService {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BenefitRefundService {
        // The mobility and subvention repositories are resolved by named qualifier, so a
        // definition with exactly that name must be registered or scope.get throws when this
        // factory runs. Arguments follow the constructor's positional order.
        return BenefitRefundRepository(
            scope.get(SupportTicketRepository::class),
            scope.get(MobilityBenefitRepository::class, named("BENEFITS_MOBILITY_FR")),
            scope.get(RefundRequestRepository2::class, named("BENEFITS_SUBVENTION_FR")),
            scope.get(FileUploadRepository::class),
            scope.get(DateFormatProvider::class),
            scope.get(MimeTypes::class)
        )
    }
}
