package app.activation

/**
 * Events of the SCA device activation flow, as [ActivationLogger] records them.
 */
interface ActivationEventListener {
    fun onSynchronizeSuccess()
    fun onSynchronizeFailure(error: ActivationError)
    fun onFaqRequested()
    fun onActivationFailure(error: String?)
    fun onHelpRequested()
    fun onPhoneNumberEntered()
    fun onCodeSendAgain()
    fun onActivationCancel()
    fun onActivationSuccess()
    fun onActivationIntro()
    fun onCodeEntered()
}
