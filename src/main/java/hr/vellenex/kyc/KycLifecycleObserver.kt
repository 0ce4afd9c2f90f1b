package hr.vellenex.kyc

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kyc.form.PersonalData

/**
 * View model of the kyc flow, observing the lifecycle of its host.
 */
abstract class KycLifecycleObserver : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Stream for kyc form data object.
     */
    abstract val formData: StateFlow<PersonalData?>

    /**
     * Stream for kyc events.
     *
     * Sends events to activity or host.
     */
    abstract val events: SharedFlow<KycEvent>

    /**
     * Stream of kyc screen state.
     *
     * Maps screens based on [KycScreenState] object.
     */
    abstract val screenState: StateFlow<KycScreenState>

    /**
     * Handles kyc form submission.
     *
     * @param kycFormData data object of kyc form.
     */
    abstract fun submitForm(kycFormData: PersonalData)

    /**
     * Handles the no-valid-ID-card link: opens the contact page.
     */
    abstract fun onNoValidIdCard()

    /**
     * Handles the back press on the kyc form: the incentive shows again.
     */
    abstract fun onKycFormBackPressed()

    /**
     * Handles the verified button: the kyc form shows.
     */
    abstract fun onVerifiedClicked()
}
