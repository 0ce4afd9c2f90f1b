/*
 * Adapts the LibraryInterface contract to several process-wide singletons. Crash reports go to
 * ErrorAnalysisBridge, network events go to the replay buffers, log lines go to the feature-flag
 * log sink, and crash records go into the event store as an immediately flushed batch. Each
 * forwarding method reads the singleton's nullable instance and does nothing, or returns null,
 * when that instance is absent. Configuration changes arrive through the PreferencesStore.Listener
 * callback and are passed on to listeners added with addListener, so a listener only sees updates
 * that occur after it is added.
 */
package app.crash

import library.LibraryInterface
import tracking.ScreenViewTracker
import com.solraren.android.internal.features.initialize.SolrarenModule
import crash.report.Crash
import crash.report.NetworkEvent
import crash.report.ProjectConfiguration
import error.analysis.ErrorAnalysisBridge
import error.analysis.crashReportProto
import error.analysis.toLegacyError
import preferences.PreferencesStore
import preferences.SettingKey
import app.replay.FeatureGate
import app.replay.FeatureFlagSource
import app.replay.NetworkRequestEvent
import app.replay.NetworkSrEvent
import app.replay.TimedEvent
import app.replay.StoredBatch
import app.replay.ReplayRecorder
import app.replay.LogEntry
import app.replay.LogLevel

internal class CrashReportBridge : LibraryInterface, PreferencesStore.Listener {

    private val listeners = mutableListOf<LibraryInterface.Listener>()
    private var settingsProvider: ScreenViewTracker? = null

    /**
     * Registers with the store returned by SolrarenModule.g() only when SolrarenModule.d() is
     * non-null at construction; otherwise onConfigUpdated is never called on this instance.
     */
    init {
        SolrarenModule.d()?.let {
            SolrarenModule.g()?.addListener(this)
        }
    }

    override fun onConfigUpdated(key: String) {
        // Only the raw-configuration and tracking-enable keys reach listeners; any other key is
        // dropped, and nothing happens when no listener is registered.
        listeners.forEach {
            if (SettingKey.RAW_CONFIGURATION_AS_JSON.matches(key) || SettingKey.TRACKING_ENABLE.matches(key)) {
                it.onConfigUpdated(key)
            }
        }
    }

    override fun reportCrash(crash: Crash) {
        ErrorAnalysisBridge.sendReport(crashReportProto(crash))
    }

    override fun getCrashReport(): ProjectConfiguration = CrashReportBuilder.buildReport()

    override fun listCrashes(): List<String> = ErrorAnalysisBridge.listReports()

    override fun storeCrashData(crashData: ByteArray) {
        ErrorAnalysisBridge.storeReport(crashData)
    }

    /**
     * Returns the session tracker's session number, or null when the flag source or its session
     * tracker is missing.
     */
    override fun getConfigVersion(): Int? = FeatureFlagSource.instance?.sessionTracker?.sessionNumber
    override fun getSessionId(): String? = FeatureFlagSource.instance?.sessionIdProvider?.value()

    override fun logMessage(message: String) {
        val entry = LogEntry(
            level = LogLevel.INFO,
            message = message,
            fatal = false,
            threadId = 0,
            threadName = "",
            throwable = null,
        )
        // The INFO, non-fatal entry is formatted here and silently dropped when there is no flag
        // source or log sink.
        FeatureFlagSource.instance?.logSink?.write(entry.format())
    }

    override fun addNetworkEvent(networkEvent: NetworkEvent) {
        FeatureGate.instance?.networkEventsBuffer?.networkEvents?.add(NetworkSrEvent(networkEvent))
    }

    override fun sendNetworkEvent(networkEvent: NetworkEvent) {
        // A pooled builder is filled from the event and handed to the ring buffer; without a
        // replay service bundle the event is skipped.
        ReplayRecorder.instance?.serviceBundle?.let { bundle ->
            (bundle.configuration.eventPools.networkEventPool.acquire(21) as NetworkRequestEvent.Builder).apply {
                url = networkEvent.url
                httpStatus = networkEvent.statusCode
                requestSize = networkEvent.requestSize
                responseSize = networkEvent.responseSize
                startTime = networkEvent.startTime
                endTime = networkEvent.endTime
                bundle.configuration.networkEventsRingBuffer.accept(this)
            }
        }
    }

    override fun recordCrash(crash: Crash) {
        // Without a FeatureGate the crash is not recorded and no error is raised.
        val featureGate = FeatureGate.instance ?: return
        val crashEvent = toLegacyError(crash)
        val eventStore = featureGate.eventStore
        // Writes the pending events, the crash and a timestamp, then stores the resulting batch right away
        synchronized(eventStore.lock) {
            // Holding the store lock keeps other writers out between collecting pending events and
            // building the batch, so the batch holds those events followed by the crash and its
            // timestamp.
            val pendingEvents = eventStore.collectPendingEvents()
            eventStore.eventWriter.write(pendingEvents)
            eventStore.eventWriter.write(listOf(crashEvent))
            eventStore.timestampStore.writer.write(listOf(TimedEvent(System.currentTimeMillis())))
            val batch = eventStore.createBatch(eventStore.batchContext.current())
            val batchStore = eventStore.batchStore
            batchStore.storage.write(StoredBatch(batch.payload, batch.id))
            // Flush is called straight after the write, so the batch does not wait for a later
            // flush.
            batchStore.storage.flush()
        }
    }

    override fun addListener(listener: LibraryInterface.Listener) {
        listeners.add(listener)
    }

    override fun getSettingsProvider(): ScreenViewTracker? {
        val preferencesStore = SolrarenModule.b?.let { SolrarenModule.g() }
        // The tracker is created once, the first time both SolrarenModule.b and g() are non-null,
        // and is reused even if they later become null; until then this returns null.
        if (settingsProvider == null && preferencesStore != null) {
            settingsProvider = ScreenViewTracker(preferencesStore)
        }
        return settingsProvider
    }
}
