package hr.vellenex.core.sdkorchestrastor

import androidx.appcompat.app.AppCompatActivity

interface ConsentManager {
    enum class ConsentCategory(val code: String) {
        STRICTLY_NECESSARY("C0001"),
        PERFORMANCE("C0002"),
        FUNCTIONAL("C0003"),
        TARGETING("C0004"),
        SOCIAL_NETWORK("C0005"),
        NONE("")
    }

    enum class ConsentUiType {
        BANNER,
        PREFERENCE_CENTER
    }

    enum class ConsentResult {
        CONSENT_GIVEN,
        CANCEL
    }

    fun openPreferenceCenter(activity: AppCompatActivity)

    fun acceptAll()

    /**
     * Checks if the consent is still missing (the consent banner is to be shown).
     *
     * @return true while consent is missing, false once it is given
     */
    fun isConsentMissing(): Boolean

    suspend fun prepare()

    /**
     * The calling activity finishes itself as soon as this returns, so it should return only once
     * the consent UI is done.
     */
    suspend fun showConsentUi(activity: AppCompatActivity, uiType: ConsentUiType): ConsentResult
    fun rejectAll()
}
