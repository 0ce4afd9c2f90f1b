/*
 * Fetches a company program's contribution rules and refund rules from the backend. Each load runs
 * its Retrofit call inside ResponseWrapper.safeApiCall and returns a Result2 holding either a
 * NetworkError or the model. The repository keeps no state of its own. It hands each request to
 * the nested service interface, one method per endpoint.
 */
package app.network.vault

import app.remote.ResponseWrapper
import retrofit2.http.GET
import retrofit2.http.Path
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRules
import hr.vellenex.core.remotemodels.portal.BenefitContributionRules
import app.result.Result2

class BenefitRulesRepository(
    private val api: BenefitRulesService,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun loadContributionRules(
        companyProgramUuid: String,
    ): Result2<NetworkError, BenefitContributionRules> {
        // The request runs only inside the lambda passed to safeApiCall, and that call's Result2
        // is returned unchanged.
        return responseWrapper.safeApiCall {
            api.fetchContributionRules(companyProgramUuid)
        }
    }

    suspend fun loadRefundRules(
        companyProgramUuid: String,
    ): Result2<NetworkError, BenefitRefundRules> {
        return responseWrapper.safeApiCall {
            api.fetchRefundRules(companyProgramUuid)
        }
    }

    interface BenefitRulesService {
        /**
         * The {companyProgramUuid} placeholder must keep exactly the name given to Path below, or
         * the path segment goes unfilled.
         */
        @GET("v0/users/me/programs/{companyProgramUuid}/contribution_rules")
        suspend fun fetchContributionRules(
            @Path("companyProgramUuid") companyProgramUuid: String,
        ): BenefitContributionRules

        /**
         * This has the same path shape as the contribution endpoint, and only the last segment
         * differs. The placeholder must again match the Path name.
         */
        @GET("v0/users/me/programs/{companyProgramUuid}/refund_rules")
        suspend fun fetchRefundRules(
            @Path("companyProgramUuid") companyProgramUuid: String,
        ): BenefitRefundRules
    }
}
