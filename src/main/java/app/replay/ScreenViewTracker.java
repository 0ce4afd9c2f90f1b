/*
 * Ties screen tracking to the app. It keeps the ActivityTracker, an observer registry and a
 * PreferenceStore, and passes itself to the lifecycle registry. It then builds a TrackingConfig
 * around itself with the page path, user id and capture label providers.
 */
package app.replay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.logging2.TaggedLogger;
import app.replay.PreferenceStore;

/**
 * Screen view component that registers itself with the {@link LifecycleRegistry}.
 */
public final class ScreenViewTracker implements LifecycleRegistry.Listener {
    @NonNull
    @VisibleForTesting
    public final ObserverList<BaseEvent.Builder<?>> observers;
    @NonNull
    public final ActivityTracker activityTracker;
    /**
     * Created by the constructor rather than passed in; it holds the page path, user id and label
     * providers, which this class keeps no field for.
     */
    @NonNull
    public final TrackingConfig viewTracker;
    /**
     * Holds the current screen.
     */
    @Nullable
    public ScreenState currentScreen;
    @NonNull
    public final PreferenceStore logger;

    public ScreenViewTracker(
        @NonNull PagePathGenerator pagePathGenerator,
        @NonNull BuilderObservers.Registry observers,
        @NonNull LifecycleRegistry lifecycleRegistry,
        @NonNull CaptureLabelProvider captureLabelProvider,
        @NonNull UserIdProvider userIdProvider,
        @NonNull ActivityTracker activityTracker,
        @NonNull PreferenceStore logger
    ) {
        this.currentScreen = null;
        this.observers = observers;
        this.activityTracker = activityTracker;
        this.logger = logger;
        lifecycleRegistry.b(this);
        // Built last, so the TrackingConfig gets this tracker with observers, activityTracker and
        // logger already assigned, plus its own logger tagged ScreenView.
        viewTracker = new TrackingConfig(
            this,
            pagePathGenerator,
            new TaggedLogger("ScreenView"),
            userIdProvider,
            captureLabelProvider
        );
    }

}
