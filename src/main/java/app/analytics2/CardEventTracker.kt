/*
 * Declares the card analytics events that callers report: top-up configuration, PIN display steps,
 * Google Pay results, PIN unblock, reactivation and deeplink access denial. The nested enum names
 * each stage of a PIN display.
 */
package app.analytics2

import hr.vellenex.core.remotemodels.card.LunchrCard

interface CardEventTracker {
    enum class PinDisplayState {
        ModalDisplayed,
        NetworkCallsStart,
        NetworkCallsSuccess,
        NetworkCallsError,
        TreezorPinShow,
        EnfuceWebviewStartLoading,
        EnfuceWebviewLoadingFailure,
        EnfucePinShow,
    }

    fun trackConfigTopup()
    fun trackPinCodeDisplay(state: PinDisplayState, correlationId: String)
    fun trackGooglePaySuccess(lunchrCard: LunchrCard)
    fun trackDeeplinkNoAccess()
    fun trackCardUnblockPin()
    fun trackCardReactivated()
    fun trackGooglePayFailure(reason: String, lunchrCard: LunchrCard)
}
