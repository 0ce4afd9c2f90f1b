/*
 * Copies device and session details into a snapshot: a Builder takes the device values from a
 * DeviceInfo when it is created, the caller sets sessionId and sessionCounter, and the
 * DeviceSnapshot constructor reads each builder field once, so later builder changes are not seen.
 */
package app.replay

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * Device info snapshot.
 */
class DeviceSnapshot(builder: Builder) {

    val sessionId = builder.sessionId
    val sessionIndex = builder.sessionCounter
    val screenWidth = builder.screenWidth
    val deviceModel = builder.deviceModel
    val osName = builder.osName
    val osVersion = builder.osVersion
    val appVersion = builder.appVersion
    val manufacturer = builder.manufacturer
    val typeOrigin = builder.typeOrigin
    val deviceResolution = builder.deviceResolution
    /**
     * This is the same JSONArray instance as the builder's, so events added through either one
     * appear in both.
     */
    val eventsArray = builder.eventsArray
    val startTimestamp = builder.startTimestamp

    class Builder(deviceInfo: DeviceInfo) {

        var sessionId: String? = null

        var sessionCounter: Int = 0

        val screenWidth = deviceInfo.screenWidth

        val deviceModel = deviceInfo.deviceModel

        val osName = deviceInfo.osName

        val osVersion = deviceInfo.osVersion

        val appVersion = deviceInfo.appVersion

        val manufacturer = deviceInfo.manufacturer

        val typeOrigin: JSONObject = deviceInfo.typeOrigin

        val deviceResolution: JSONObject = deviceInfo.deviceResolutionJson

        val eventsArray = JSONArray()

        /**
         * Epoch milliseconds taken when the Builder is created, not when the snapshot is built.
         */
        val startTimestamp = Date().time
    }
}
