// Stand-in for the attribution SDK's tracking switch (the SDK is not served; the app's copy of its
// logger stands in app.branch.sdk): one instance per app, keeping whether the user opted out of
// tracking on the device.
package app.branch.sdk

import android.content.Context

class TrackingController private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("attribution_tracking", Context.MODE_PRIVATE)

    /** Whether the user opted out of tracking; no attribution data is sent while true. */
    val isOptedOut: Boolean
        get() = prefs.getBoolean(KEY_OPTED_OUT, false)

    fun setOptedOut(optedOut: Boolean) {
        prefs.edit().putBoolean(KEY_OPTED_OUT, optedOut).apply()
    }

    companion object {
        private const val KEY_OPTED_OUT = "opted_out"

        @Volatile
        private var instance: TrackingController? = null

        fun getInstance(context: Context): TrackingController =
            instance ?: synchronized(this) {
                instance ?: TrackingController(context.applicationContext).also { instance = it }
            }
    }
}
