package setup

import android.app.Activity
import app.analytics.enableEdgeToEdge

/** The window set-up that full-screen screens share: drawn edge to edge. */
object ActivityConfigurator {
    fun configure(activity: Activity) = activity.enableEdgeToEdge()
}
