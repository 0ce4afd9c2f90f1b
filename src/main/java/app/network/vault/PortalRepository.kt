/*
 * Loads the list of portal pages and the representatives of one page. Each call is wrapped in
 * ResponseWrapper.safeApiCall so that callers get a Result2 of NetworkError or a list. The
 * repository holds no state, and the two loads do not depend on each other.
 */
package app.network.vault

import app.remote.ResponseWrapper
import retrofit2.http.GET
import retrofit2.http.Path
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.portal.Page
import hr.vellenex.core.remotemodels.portal.Representative
import app.result.Result2

class PortalRepository(
    private val api: PortalService,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun loadPages(): Result2<NetworkError, List<Page>> {
        return responseWrapper.safeApiCall {
            api.fetchPages()
        }
    }

    suspend fun loadMembers(
        pageId: String,
    ): Result2<NetworkError, List<Representative>> {
        // pageId goes into the URL path as given, and nothing here checks it for being empty.
        return responseWrapper.safeApiCall {
            api.fetchMembers(pageId)
        }
    }

    interface PortalService {
        @GET("v0/pages")
        suspend fun fetchPages(): List<Page>

        /**
         * The {pageId} placeholder name must match the Path argument exactly.
         */
        @GET("v0/pages/{pageId}/members")
        suspend fun fetchMembers(
            @Path("pageId") pageId: String,
        ): List<Representative>
    }
}
