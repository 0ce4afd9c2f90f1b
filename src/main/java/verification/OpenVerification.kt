package verification

import hr.vellenex.kyc.onboarding.KycOnBoardingBase

/** Opens the identity verification: the onboarding screen is dismissed, and its activity starts the KYC flow. */
internal fun KycOnBoardingBase.openVerification() = dismissScreen()
