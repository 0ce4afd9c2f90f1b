/*
 * Declares the Samsung Pay operations that callers use: a state flow to read, suspending
 * initialize, verify and provision calls that return Result2 errors, card observation, and update
 * and activation triggers. The companion also supplies one shared implementation that reports the
 * feature as unsupported.
 */
package samsungpay

import app.card.ProvisioningStatus
import app.result.Err
import app.result.Result2
import result.toErr
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface SamsungPayService {
    companion object {
        // Fallback implementation that reports Samsung Pay as not supported
        private val noOpService: SamsungPayService = object : SamsungPayService {
            // No member of this object writes to it, so its state stays NOT_SUPPORTED.
            private val stateFlow = MutableStateFlow(ProvisioningStatus.NOT_SUPPORTED)
            private val cardsFlow = MutableStateFlow<List<SamsungCard>>(emptyList())
            private val selectedCardFlow = MutableStateFlow<SamsungWalletInfo?>(null)

            override val state: MutableStateFlow<ProvisioningStatus>
                get() = stateFlow

            // Each suspending call here fails at once with NOT_SUPPORTED and does no other work.
            override suspend fun initialize(): Err<SamsungPayError> {
                return SamsungPayError.NOT_SUPPORTED.toErr()
            }

            override fun goToUpdatePage() {
            }

            override suspend fun verifyDevice(): Err<SamsungPayError> {
                return SamsungPayError.NOT_SUPPORTED.toErr()
            }

            override suspend fun provisionCard(
                card: LunchrCard,
                issuerData: String
            ): Err<SamsungPayError> {
                return SamsungPayError.NOT_SUPPORTED.toErr()
            }

            // Builds a new flow that holds null on each call, so no Samsung card is ever reported.
            override fun observeCard(card: LunchrCard) = MutableStateFlow<SamsungCard?>(null)

            override fun activateSamsungPay() {
            }
        }

        /**
         * Returns the same instance each time, because the companion creates it once.
         */
        fun getNoOpService(): SamsungPayService = noOpService
    }

    /**
     * The no-op implementation overrides this with a MutableStateFlow, while callers of the
     * interface see only a read-only StateFlow.
     */
    val state: StateFlow<ProvisioningStatus>
    suspend fun initialize(): Result2<SamsungPayError, Unit>
    fun goToUpdatePage()
    suspend fun verifyDevice(): Result2<SamsungPayError, Unit>
    suspend fun provisionCard(card: LunchrCard, issuerData: String): Result2<SamsungPayError, Unit>
    fun observeCard(card: LunchrCard): Flow<SamsungCard?>
    fun activateSamsungPay()
}
