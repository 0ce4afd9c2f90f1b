/*
 * Adapts the consent SDK's event listener so subclasses override only the callbacks they need.
 * Every callback does nothing except the five final choices from the banner and the preference
 * center, which all go to onConsentFinished.
 */
package app.consent.events

import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/**
 * Provides default method implementations for consent events.
 **/
abstract class ConsentEventListener : OTEventListener() {
  override fun onShowVendorList() {}

  override fun onHideVendorList() {}

  override fun allSDKViewsDismissed(uiProvider: String?) {}

  /**
   * Both banner buttons end the consent flow, so they share onConsentFinished.
   */
  override fun onBannerClickedAcceptAll() = onConsentFinished()

  override fun onBannerClickedRejectAll() = onConsentFinished()

  override fun onShowBanner(reason: OTUIDisplayReason?) {}

  override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {}

  override fun onPreferenceCenterAcceptAll() = onConsentFinished()

  override fun onPreferenceCenterRejectAll() = onConsentFinished()

  override fun onPreferenceCenterConfirmChoices() = onConsentFinished()

  /**
   * Toggling a single purpose is an interim edit, so the flow only counts as finished on accept,
   * reject or confirm.
   */
  override fun onPreferenceCenterPurposeConsentChanged(groupName: String?, status: Int) {}

  override fun onPreferenceCenterPurposeLegitimateInterestChanged(groupName: String?, status: Int) {}

  override fun onVendorListVendorConsentChanged(vendorId: String?, status: Int) {}

  /**
   * Confirming vendor choices does not call onConsentFinished, unlike confirming in the preference
   * center.
   */
  override fun onVendorConfirmChoices() {}

  override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, status: Int) {}

  /** Called after any user choice (accept all, reject all, or confirm preferences). */
  open fun onConsentFinished() {}
}
