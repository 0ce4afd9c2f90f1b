/*
 * Callbacks for two KYC situations: a missing KYC state and a redirect carrying KycRedirectData.
 */
package app.kyc.analytics

import hr.vellenex.kyc.KycRedirectData

interface KycEvents {
    fun onKycStateMissing()

    fun onKycRedirect(data: KycRedirectData)
}
