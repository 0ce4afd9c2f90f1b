/*
 * Builds a single JSON snapshot of app, device and session details behind the InsightAgent
 * interface, while reporting itself as unavailable. The first start after construction or stop
 * fills json. Later starts keep that json until stop clears the flag. reset empties json without
 * changing the started flag.
 */
package app.replay

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

/**
 * Does NOT track insights but still has an agent interface.
 *
 * Used to add selected (static) insights as JSON.
 */
internal class StaticInsightAgent(
    private val deviceInfo: DeviceInfo,
    private val sessionInfo: SessionConfig.SessionConfigHolder?,
    private val context: Context
) : InsightAgent {
    private val logger = JsonDefaultsHolder.Logger("StaticInsightAgent")

    /**
     * Gates start, so repeated start calls do not rebuild json until stop sets this back to false.
     */
    private var started = false

    override var json = JSONObject()

    override val isAvailable = false

    // 1 while started, 2 while stopped
    override val state: Int
        get() = if (started) 1 else 2

    override fun reset() {
        json = JSONObject()
    }

    override fun start() {
        try {
            if (!started) {
                reset()
                // clientSegment becomes -1 when any link in the session config chain is null.
                // sessionMode depends only on context.isAutoStart().
                json =
                    AppSdkInfo(
                        appId = deviceInfo.appInfo.appId,
                        appVersionName = deviceInfo.appInfo.appVersionName,
                        appVersionCode = deviceInfo.appInfo.appVersionCode,
                        appLastUpdateTime = deviceInfo.appInfo.appLastUpdateTime,
                        deviceOs = deviceInfo.deviceOs,
                        deviceModel = deviceInfo.deviceModel,
                        deviceManufacturer = deviceInfo.deviceManufacturer,
                        deviceSdkLevel = deviceInfo.appInfo.deviceSdkLevel,
                        appBuildNumber = deviceInfo.appInfo.appBuildNumber,
                        sdkVersion = deviceInfo.appInfo.sdkVersion,
                        clientSegment = sessionInfo?.projectConfig?.clientConfig?.segment ?: -1,
                        sessionMode = if (context.isAutoStart()) "autostart" else "manual"
                    ).toJson()
                started = true
            }
        } catch (jsonException: JSONException) {
            // started stays false here, so json remains the empty object from reset and the next
            // start tries again.
            logger.error("Failed to create json object: ${jsonException.cause}")
        }
    }

    override fun stop() {
        started = false
    }
}
