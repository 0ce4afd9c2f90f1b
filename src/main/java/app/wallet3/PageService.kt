/*
 * Declares page fetching and per-page loaders, with pageStates keyed by String. The loaders return
 * Unit, so they surface no errors to callers.
 */
package app.wallet3

import app.result.Result2
import benefits3.PageWithData
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.portal.Page
import kotlinx.coroutines.flow.Flow

interface PageService {
    val pageStates: Flow<HashMap<String, PageWithData>>
    suspend fun fetchPages(): Result2<NetworkError, List<Page>>
    suspend fun loadArticles(pageId: String)
    suspend fun loadRepresentatives(pageId: String)
    suspend fun loadBenefits(pageId: String, companyProgramUuid: String)
}
