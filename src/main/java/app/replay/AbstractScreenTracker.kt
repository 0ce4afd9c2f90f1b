/*
 * Each track method wraps its screen source in a change handler and a name supplier, then calls
 * sendScreenView, which passes the activity's content FrameLayout to the handler. Only when the
 * handler returns a key does sendScreenView store key, name and params on the shared CaptureConfig
 * and build a ScreenViewEvent. It optionally sends an end-of-screen-view event first, then hands
 * the new event to the consumer. The code casts itself to ScreenViewTracker, so the concrete
 * subclass must be one.
 */
package app.replay

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.logging2.TaggedLogger
import com.solraren.android.internal.features.initialize.SolrarenModule
import kotlin.math.min

internal abstract class AbstractScreenTracker(val config: PagePathGenerator, val logger: TaggedLogger, captureConfig: CaptureConfig) : ScreenViewListener
{
    // Read into each handler when it is built, and set back to false at the end of sendScreenView
    // after either branch.
    var isSending = false
    // Declared as Observer2, but every use casts it to CaptureConfig, which works for the
    // CaptureConfig passed to the constructor.
    val screenState: Observer2 = captureConfig
    override fun trackFragmentScreen(activity: Activity, fragment: Fragment, timestamp: Long)
    {
        // The handler captures the screenKey stored by the last successful screen view, and
        // sendScreenView replaces that key only if the handler returns a new one.
        sendScreenView(activity, ScreenChangeHandler(isSending, (screenState as CaptureConfig).screenKey, FragmentScreenHandler(activity, fragment, config)), ScreenNameSupplier(activity, fragment, null), timestamp, "", NO_PARAMS)
    }

    override fun trackScreen(activity: Activity, screenName: String?)
    {
        // Unlike the other entry points, this one passes a fixed timestamp of 1L instead of a
        // caller's time.
        sendScreenView(activity, ScreenChangeHandler(isSending, (screenState as CaptureConfig).screenKey, NamedScreenHandler(activity, screenName, config)), ScreenNameSupplier(activity), 1L, screenName, NO_PARAMS)
    }

    override fun trackNamedScreen(activity: Activity, screenName: String, timestamp: Long)
    {
        sendScreenView(activity, ScreenChangeHandler(isSending, (screenState as CaptureConfig).screenKey, NamedScreenHandler(activity, screenName, config)), ScreenNameSupplier(activity, null, screenName), timestamp, screenName, NO_PARAMS)
    }

    override fun trackScreenWithParams(activity: Activity, screenName: String, params: Array<ScreenEventParam>, timestamp: Long)
    {
        // This is the only path that uses ParamScreenChangeHandler instead of ScreenChangeHandler.
        sendScreenView(activity, ParamScreenChangeHandler(isSending, (screenState as CaptureConfig).screenKey, NamedScreenHandler(activity, screenName, config)), ScreenNameSupplier(activity, null, screenName), timestamp, screenName, params)
    }

    override fun trackActivityScreen(activity: Activity, timestamp: Long)
    {
        sendScreenView(activity, ScreenChangeHandler(isSending, (screenState as CaptureConfig).screenKey, ActivityScreenHandler(activity, config)), ScreenNameSupplier(activity), timestamp, "", NO_PARAMS)
    }

    fun sendScreenView(activity: Activity, handler: (FrameLayout?) -> String?, nameSupplier: ScreenNameSupplier, timestamp: Long, screenName: String?, params: Array<ScreenEventParam>)
    {
        val window = activity.window
        if (window != null)
        {
            // A null return from the handler means nothing is stored, sent or logged for this
            // call.
            val screenKey = handler.invoke(window.findViewById<FrameLayout>(android.R.id.content))
            if (screenKey != null)
            {
                val captureConfig = this.screenState as CaptureConfig
                captureConfig.screenKey = screenKey
                captureConfig.screenName = screenName
                captureConfig.screenParams = params
                // Clamps the Long into Int range, so 3_000_000_000 becomes 2_147_483_647 and -5
                // stays -5.
                val t = Math.max(min(timestamp, Int.MAX_VALUE.toLong()), Int.MIN_VALUE.toLong()).toInt()
                val tracker = this as ScreenViewTracker
                // Type 4 is expected to give a ScreenViewEvent.Builder, so a different result
                // makes this cast throw.
                val screenViewEvent = tracker.eventFactory.create(4) as ScreenViewEvent.Builder
                screenViewEvent.screenTime = t
                screenViewEvent.screenName = screenName
                screenViewEvent.params = params
                val endOfScreenViewEnabled = FeatureFlags.isEnabled(SolrarenModule.b, "endofscreenview_event")
                // This stores the builder's own timestamp, not the clamped screenTime t.
                tracker.screenViewState.preferencesStore.putLong(PreferencesStore.Key.SCREEN_TIMESTAMP, screenViewEvent.timestamp)
                // With the feature flag on, an end-of-screen-view event goes out before the new screen view
                if (endOfScreenViewEnabled)
                {
                    val state = tracker.screenViewState
                    // lastScreenView still holds the previous screen view here; no end event is sent when
                    // its screenNumber is 0.
                    if ((state.lastScreenView?.screenNumber ?: 0) != 0)
                    {
                        val endEvent = tracker.eventFactory.create(24)
                        state.eventConsumer.accept(endEvent)
                    }
                }
                // This must run after the end-event check, because that check reads the previous
                // screen view's screenNumber.
                tracker.screenViewState.lastScreenView = screenViewEvent
                tracker.screenViewState.eventConsumer.accept(screenViewEvent)
                logger.debug(nameSupplier.get())
            }
        } else
        {
            logger.warn("[OnScreenChanged]: Was called for activity: [%s]  but the activity did not have a Window", activity.javaClass.simpleName)
        }
        isSending = false
    }

    companion object
    {
        // A single shared empty array is used for every call that has no params.
        val NO_PARAMS = emptyArray<ScreenEventParam>()
    }
}
