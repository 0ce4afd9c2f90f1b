package hr.vellenex.wallet.request.welsavia

import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.core.remotemodels.wallet.Wallet
import verification.status.DocumentRequirementStatus as KycStatus

// The personal wallet is only offered when KYC does not block it.
internal val PersonalWalletFunction: suspend (KycState?, List<Wallet>) -> Wallet? =
    { user, wallets ->
        when (user?.status) {
            // Returns the first wallet; null KYC, other statuses or an empty list yield null.
            KycStatus.NOT_MANDATORY,
            KycStatus.VERIFIED,
            KycStatus.PENDING,
                -> wallets.firstOrNull()

            else -> null
        }
    }
