package setup

import android.app.Activity
import app.analytics.enableEdgeToEdge

/** The window set-up that full-screen screens share: drawn edge to edge. */
object ActivityConfigurator {
    fun configure(activity: Activity) = activity.enableEdgeToEdge()
}

/** [ActivityConfigurator.configure] under the name that some screens call. */
fun configureActivity(activity: Activity) = ActivityConfigurator.configure(activity)
