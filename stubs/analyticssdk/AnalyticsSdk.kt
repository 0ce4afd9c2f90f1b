// Stand-in for the screen-analytics SDK's entry point (not served; its packages are shortened to
// analyticssdk, analyticsvars and analyticswebview in the code). It keeps the user's opt-in on the
// device and, while opted in, records each page view with its custom variables in the log, since
// the SDK's collection servers can't be had.
package analyticssdk

import android.content.Context
import android.util.Log
import analyticsvars.CustomVar

object AnalyticsSdk {
    private const val PREFERENCES = "analytics_sdk"
    private const val KEY_OPTED_IN = "opted_in"

    @Volatile
    private var optedIn = false

    fun optIn(context: Context) = setOptIn(context, true)

    fun optOut(context: Context) = setOptIn(context, false)

    fun trackPage(pageName: String, vararg customVars: CustomVar) {
        if (optedIn) {
            Log.i("AnalyticsSdk", "page $pageName ${customVars.joinToString { "${it.index}:${it.name}=${it.value}" }}")
        }
    }

    private fun setOptIn(context: Context, value: Boolean) {
        optedIn = value
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPTED_IN, value).apply()
    }
}
