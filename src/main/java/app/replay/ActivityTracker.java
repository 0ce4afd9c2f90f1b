package app.replay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to the currently resumed {@link Activity} of the {@link Application}.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so a resumed activity can still be garbage collected; get() then returns null.
     */
    @NonNull public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * @param application the application that the current activity should belong to.
     */
    public ActivityTracker(@NonNull Application application) {
        // Registration happens here, so an activity resumed before this tracker exists is missed
        // until its next resume.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * @return the current activity of the application, or null if none is resumed.
     */
    @Nullable
    public final Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedState) {}

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // Cleared on any pause, without checking which activity paused; between one pause and the
        // next resume no activity is reported.
        currentActivity = new WeakReference<>(null);
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {}
}
