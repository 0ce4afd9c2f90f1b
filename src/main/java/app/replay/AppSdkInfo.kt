/*
 * Holds fixed app, device and build details and turns them into a flat JSONObject through toJson.
 * Every property is a val, so an instance never changes after it is built.
 */
package app.replay

import org.json.JSONObject

internal class AppSdkInfo(
    val appId: String,
    val appName: String,
    val appVersion: String,
    val appBuildVersion: Long,
    val deviceOsVersion: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val minSdkVersion: Int,
    val targetSdkVersion: Int,
    val compileSdkVersion: Int,
    val bucket: Int,
    val startMode: String
) {
    /**
     * These three values are set in the class rather than passed in, so every instance reports the
     * same SDK version, SDK build and OS type.
     */
    val sdkVersion = "4.26.0"
    val sdkBuildVersion = 1042100
    val deviceOsType = "Android"

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("app_id", appId)
            put("app_name", appName)
            put("app_version", appVersion)
            put("app_build_version", appBuildVersion)
            put("sdk_version", sdkVersion)
            put("sdk_build_version", sdkBuildVersion)
            put("os_type", deviceOsType)
            put("os_version", deviceOsVersion)
            put("device_model", deviceModel)
            put("device_manufacturer", deviceManufacturer)
            // Each dotted name is one literal key in the same flat object, because JSONObject.put
            // does not nest keys on dots.
            put("metadata.android_app_min_sdk_version", minSdkVersion)
            put("metadata.android_app_target_sdk_version", targetSdkVersion)
            put("metadata.android_app_compile_sdk_version", compileSdkVersion)
            put("bucket", bucket)
            put("start_mode", startMode)
        }
    }
}
