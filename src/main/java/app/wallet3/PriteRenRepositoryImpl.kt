/*
 * Keeps the PriteRen configs from the service in a state flow that starts empty. syncPaperRates
 * replaces the list only on Ok. setPriteRen writes one company's value through the service without
 * touching the cached list.
 */
package app.wallet3

import app.result.Ok
import app.result.Result2
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import kotlinx.coroutines.flow.MutableStateFlow
import remote.priteren.PriteRenRepository

class PriteRenRepositoryImpl(private val companyService: PriteRenRepository) :
    PriteRenService {

    private val paperRates = MutableStateFlow<List<PriteRenConfig>>(emptyList())

    override suspend fun syncPaperRates(): Result2<NetworkError, Unit> {
        val result = companyService.fetchPriteRenConfig()
        if (result is Ok) {
            paperRates.value = result.value
        }
        // The list itself is not returned; callers read it from priteRenConfigs.
        return result.discardValue()
    }

    override suspend fun setPriteRen(companyId: String, priteRen: Int): Result2<NetworkError, Unit> =
        companyService.savePriteRenConfig(companyId, priteRen)

    override fun priteRenConfigs(): MutableStateFlow<List<PriteRenConfig>> =
        paperRates
}
