/*
 * Callback contract that receives both the previous and the new ConsentState.
 */
package consent

interface ConsentChangeListener {
    fun onConsentChanged(
        previousConsent: ConsentState,
        newConsent: ConsentState,
    )
}
