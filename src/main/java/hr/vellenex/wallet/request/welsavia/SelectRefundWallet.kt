package hr.vellenex.wallet.request.welsavia

import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.core.remotemodels.wallet.Wallet
import verification.status.DocumentRequirementStatus

/**
 * Returns the first wallet when the KYC status is not mandatory,
 * pending or verified; otherwise null.
 */
internal class SelectRefundWallet : suspend (KycState?, List<Wallet>) -> Wallet? {
    /**
     * A null kycState or status falls to the else branch and returns null; an empty wallets list
     * throws NoSuchElementException for accepted statuses.
     */
    override suspend fun invoke(
        kycState: KycState?,
        wallets: List<Wallet>
    ) = when (kycState?.status) {
        DocumentRequirementStatus.NOT_MANDATORY,
        DocumentRequirementStatus.PENDING,
        DocumentRequirementStatus.VERIFIED -> wallets.first()
        else -> null
    }
}
