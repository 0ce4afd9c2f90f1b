/*
 * Declares the known ops toggles. Each one pairs a remote config key with the release it shipped
 * in and a readable description, and lookups go by that key.
 */
package app.featuretoggle

enum class OpsToggle(val key: String, val releasedIn: String, val description: String) {
    NewKycForm("new_kyc_enabled_android", "5.53", "Use the new kyc form instead of the old most basic one"),

    UseSamsungPay("android_ops_toggle_samsung_pay_android", "5.55", "Let the user tokenize a card using Samsung Pay"),

    DownloadableISR("ops_toggle_downloadable_isr_android", "5.57", "Make the ISR downloadable"),

    OpsToggleExample("android_ops_toggle_example", "5.35", "This is just an example");

    companion object
}
