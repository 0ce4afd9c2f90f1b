/*
 * Callback interface for screen notices tied to an Activity: a batch of screen events, a fragment
 * attach, a screen close, a naming and a timing. Every callback except onScreenNamed carries a
 * timestamp.
 */
package app.replay;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface ScreenViewListener {
    void onEventsBatch(@NonNull Activity activity, @NonNull String screenName, @NonNull ScreenEvent.ScreenEventParam[] screenEventParams, long timestamp);

    void onFragmentAttached(@NonNull Activity activity, @NonNull Fragment fragment, long timestamp);

    void onScreenClosed(@NonNull Activity activity, long timestamp);

    void onScreenNamed(@NonNull Activity activity, @NonNull String screenName);

    void onScreenTimed(@NonNull Activity activity, @NonNull String screenName, long timestamp);
}
