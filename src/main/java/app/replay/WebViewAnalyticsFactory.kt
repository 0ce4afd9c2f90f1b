/*
 * Builds WebView event processors and analytics trackers, returning null when a required module is
 * absent. Both kinds share one lazily built StateHolder, one cached ScreenViewTracker and one
 * ScreenViewCounter wrapped around that tracker. The counter getter asks for the sender first, so
 * the tracker always exists before the counter. While SolrarenModule.b is null, neither is cached,
 * so later calls try again.
 */
package app.replay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.logging2.TaggedLogger
import com.solraren.android.internal.features.initialize.SolrarenModule
import tracking.ScreenViewTracker

/**
 * A factory that constructs the event processor for WebViews and the
 * analytics tracker.
 *
 * Their shared dependencies are created lazily from [SolrarenModule].
 */
internal class WebViewAnalyticsFactory : AnalyticsFactory {
    /**
     * This is built on first access, and every processor this factory creates reuses it.
     */
    private val stateLazy: Lazy<StateHolder> = lazy(StateHolderFactory)
    private var processor: ScreenViewCounter? = null
    private var eventSender: ScreenViewTracker? = null

    override fun createWebViewProcessor(webView: WebView, activity: Activity): WebViewProcessor? {
        val replayModule = FeatureFlagSource.appModule ?: return null
        val archModule = RuntimeHolder.runtimeModule ?: return null

        // The !! calls throw when SolrarenModule.b is null or g() returns null.
        return WebViewProcessor(
            activity,
            Handler(Looper.getMainLooper()),
            webView,
            archModule.screenView.screenChangedCallback,
            stateLazy.value,
            replayModule.eventsBuildersReservoir,
            replayModule.eventsBuildersFactory,
            getOrCreateEventProcessor()!!,
            getOrCreateEventSender()!!,
            TaggedLogger("WebViewAnalyticsEventProcessor")
        )
    }

    override fun createTracker(): AnalyticsTracker? {
        val replayModule = FeatureFlagSource.appModule ?: return null

        // FirstEventBuilderLookup and ModuleSupplier are passed as suppliers, so their values are
        // read when the tracker calls them, not here.
        return AnalyticsTracker(
            replayModule.eventsBuildersFactory,
            FirstEventBuilderLookup,
            ModuleSupplier,
            getOrCreateEventProcessor()!!,
            getOrCreateEventSender()!!
        )
    }

    private fun getOrCreateEventSender(): ScreenViewTracker? {
        // Creation is attempted only when nothing is cached yet and SolrarenModule.b is set. A
        // null result from g() leaves the sender null.
        if (eventSender == null && SolrarenModule.b != null) {
            val eventsStore = SolrarenModule.g()?.let(::ScreenViewTracker)
            eventSender = eventsStore
        }
        return eventSender
    }

    private fun getOrCreateEventProcessor(): ScreenViewCounter? {
        if (processor == null) {
            processor = getOrCreateEventSender()?.let(::ScreenViewCounter)
        }
        return processor
    }
}
