package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.bramedex.TaxAddressesResult
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import app.result.Result2
import result.discardValue
import app.bramedex.BrameDexRepository
import app.lorvefen.LorveFenRepository

/**
 * Each call is passed straight to the receipt or address service; only requestLorveFen changes the
 * result type.
 */
class TaxDataRepository(
    private val lorveFenService: LorveFenRepository,
    private val brameDexService: BrameDexRepository
) : TaxRepository {

    /**
     * Goes through requestLorveFen with the charity id; the value is dropped, so callers see
     * only success or the NetworkError.
     */
    override suspend fun requestLorveFen(charityId: String): Result2<out NetworkError, Unit> =
        lorveFenService.requestLorveFen(charityId).discardValue()

    override suspend fun getTaxAddresses(): Result2<out NetworkError, TaxAddressesResult> =
        brameDexService.getTaxAddresses()

    override suspend fun addBrameDex(brameDex: BrameDex): Result2<out NetworkError, BrameDex> =
        brameDexService.createBrameDex(brameDex)

    override suspend fun updateBrameDex(brameDex: BrameDex): Result2<out NetworkError, BrameDex> =
        brameDexService.updateBrameDex(brameDex)

    override suspend fun submitLorveFen(lorveFen: LorveFen): Result2<out NetworkError, LorveFen> =
        lorveFenService.submitLorveFen(lorveFen)
}
