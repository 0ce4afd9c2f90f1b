// Stand-in for the OneTrust consent SDK (com.onetrust.otpublishers.headless), which is not served.
// It keeps each consent group's status on the device, shows a plain accept/reject dialog for the
// banner and the preference centre, and broadcasts each group's new status the way the SDK does
// (action = group id, extra OTT_EVENT_STATUS: 1 consented, 0 not).
package com.onetrust.otpublishers.headless.Public

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

class OTPublishersHeadlessSDK(context: Context) {
    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("onetrust_consent", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<OTEventListener>()

    /**
     * Unlike OneTrust, which downloads the domain's data before answering, this stub contacts no
     * server and ignores params: it calls back at once, failing only for a blank appId.
     */
    fun startSDK(domain: String, appId: String, language: String, params: OTSdkParams, callback: OTCallback) {
        if (appId.isBlank()) {
            callback.onFailure(OTResponse("OneTrust", 1, "No application id for $domain", null))
        } else {
            callback.onSuccess(OTResponse("OneTrust", 0, "Started for $appId ($language)", null))
        }
    }

    /** True until a consent choice has been saved. */
    fun shouldShowBanner(): Boolean = !preferences.getBoolean(KEY_SAVED, false)

    /** 1 consented, 0 refused, -1 no choice yet. */
    fun getConsentStatusForGroupId(groupId: String): Int {
        // Groups become known only by being asked for here, and saveConsent sets only those;
        // OneTrust takes its groups from the data it downloads.
        knownGroups().let { if (groupId !in it) preferences.edit().putStringSet(KEY_GROUPS, it + groupId).apply() }
        return preferences.getInt(groupId, -1)
    }

    /** Saves the choice that the interaction names: "... Allow All" grants every group, any other refuses all but C0001. */
    fun saveConsent(interactionType: String) {
        val allowAll = interactionType.endsWith("Allow All")
        val editor = preferences.edit().putBoolean(KEY_SAVED, true)
        val statuses = knownGroups().associateWith { group -> if (allowAll || group == STRICTLY_NECESSARY) 1 else 0 }
        statuses.forEach { (group, status) -> editor.putInt(group, status) }
        editor.apply()
        statuses.forEach { (group, status) ->
            appContext.sendBroadcast(Intent(group).setPackage(appContext.packageName).putExtra("OTT_EVENT_STATUS", status))
        }
    }

    fun addEventListener(activity: Activity, listener: OTEventListener) {
        listeners.add(listener)
    }

    fun showBannerUI(activity: Activity, configuration: OTConfiguration) {
        listeners.forEach { it.onShowBanner(null) }
        showChoice(activity, onAccept = { it.onBannerClickedAcceptAll() }, onReject = { it.onBannerClickedRejectAll() }, onHide = { it.onHideBanner() })
    }

    /**
     * The configuration is ignored and a plain accept/reject dialog is shown. So, unlike
     * OneTrust's full preference centre, the stub never fires the per-purpose, confirm-choices or
     * vendor-list callbacks.
     */
    fun showPreferenceCenterUI(activity: Activity, configuration: OTConfiguration) {
        listeners.forEach { it.onShowPreferenceCenter(null) }
        showChoice(activity, onAccept = { it.onPreferenceCenterAcceptAll() }, onReject = { it.onPreferenceCenterRejectAll() }, onHide = { it.onHidePreferenceCenter() })
    }

    private fun showChoice(
        activity: Activity,
        onAccept: (OTEventListener) -> Unit,
        onReject: (OTEventListener) -> Unit,
        onHide: (OTEventListener) -> Unit,
    ) {
        AlertDialog.Builder(activity)
            .setTitle("Privacy choices")
            .setMessage("Allow the optional cookies and SDKs?")
            .setPositiveButton("Accept all") { _, _ ->
                saveConsent("Banner - Allow All")
                listeners.toList().forEach(onAccept)
            }
            .setNegativeButton("Reject all") { _, _ ->
                saveConsent("Banner - Reject All")
                listeners.toList().forEach(onReject)
            }
            .setOnDismissListener { listeners.toList().forEach(onHide) }
            .show()
    }

    private fun knownGroups(): Set<String> = preferences.getStringSet(KEY_GROUPS, emptySet())!!.toSet()

    private companion object {
        const val KEY_SAVED = "consent_saved"
        const val KEY_GROUPS = "consent_groups"
        const val STRICTLY_NECESSARY = "C0001"
    }
}

interface OTCallback {
    fun onSuccess(response: OTResponse)

    fun onFailure(response: OTResponse)
}

abstract class OTEventListener {
    abstract fun onShowBanner(reason: com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason?)
    abstract fun onHideBanner()
    abstract fun onBannerClickedAcceptAll()
    abstract fun onBannerClickedRejectAll()
    abstract fun onShowPreferenceCenter(reason: com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason?)
    abstract fun onHidePreferenceCenter()
    abstract fun onPreferenceCenterAcceptAll()
    abstract fun onPreferenceCenterRejectAll()
    abstract fun onPreferenceCenterConfirmChoices()
    abstract fun onShowVendorList()
    abstract fun onHideVendorList()
    abstract fun onVendorConfirmChoices()
    abstract fun allSDKViewsDismissed(uiProvider: String?)
    abstract fun onPreferenceCenterPurposeConsentChanged(groupName: String?, status: Int)
    abstract fun onPreferenceCenterPurposeLegitimateInterestChanged(groupName: String?, status: Int)
    abstract fun onVendorListVendorConsentChanged(vendorId: String?, status: Int)
    abstract fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, status: Int)
}
