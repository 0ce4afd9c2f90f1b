package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import kotlinx.coroutines.flow.StateFlow

interface PriteRenService {

    fun priteRenConfigs(): StateFlow<List<PriteRenConfig>>

    suspend fun syncPaperRates(): Result2<NetworkError, Unit>

    /**
     * priteRen is an Int set per companyId, and both calls report only success or a NetworkError.
     */
    suspend fun setPriteRen(companyId: String, priteRen: Int): Result2<NetworkError, Unit>
}
