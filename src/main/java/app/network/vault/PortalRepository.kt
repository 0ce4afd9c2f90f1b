package app.network.vault

import app.remote.ResponseWrapper
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.portal.Page
import hr.vellenex.core.remotemodels.portal.Representative
import app.result.Result2

class PortalRepository(
    private val api: PortalService,
    private val responseWrapper: ResponseWrapper,
) {
    /**
     * Call failures return as the NetworkError side of Result2.
     */
    suspend fun loadPages(): Result2<NetworkError, List<Page>> {
        return responseWrapper.safeApiCall {
            api.fetchPages()
        }
    }

    suspend fun loadMembers(
        pageId: String,
    ): Result2<NetworkError, List<Representative>> {
        return responseWrapper.safeApiCall {
            api.fetchMembers(pageId)
        }
    }

    interface PortalService {
        @f_2("v0/pages")
        suspend fun fetchPages(): List<Page>

        /**
         * The {pageId} placeholder name must match the s_2 argument exactly.
         */
        @f_2("v0/pages/{pageId}/members")
        suspend fun fetchMembers(
            @s_2("pageId") pageId: String,
        ): List<Representative>
    }
}
