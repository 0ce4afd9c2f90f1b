/*
 * Gives Activity lifecycle callbacks whose six non-creation hooks are sealed as no-ops, so
 * subclasses only supply onActivityCreated.
 */
package app.replay

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Marking each no-op final stops subclasses from reacting to any other transition.
 */
internal abstract class ActivityLifecycleListener() : Application.ActivityLifecycleCallbacks {

    final override fun onActivityStopped(activity: Activity) {
        // Do nothing
    }

    final override fun onActivityDestroyed(activity: Activity) {
        // Do nothing
    }

    final override fun onActivityStarted(activity: Activity) {
        // Do nothing
    }

    final override fun onActivityPaused(activity: Activity) {
        // Do nothing
    }

    final override fun onActivityResumed(activity: Activity) {
        // Do nothing
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing
    }

}
