/*
 * Turns action event builders into numbered events and passes them on as JSON objects. The init
 * block restores the session number and screen count, then compiles a pipeline that takes each
 * builder from the action events repository. A builder goes on only if the user is opted in and it
 * passes the app start filter. It then runs through the session starter and the screen counter,
 * and is built into an event stamped with both counters. The tracker listens to that pipeline, and
 * pushEventAsJson turns its latest event into a JSON object with short type-specific keys for
 * jsonEventsRepository. Updates of the sid preferences reload both counters, and the static
 * isNewSession decides, from stored timestamps and the configured timeout, whether an event opens
 * a new session.
 */
package app.replay

import android.app.Application
import app.customvar.CustomVar
import app.logging2.TaggedLogger
import app.replay.PreferenceKey
import app.replay.PreferenceStore
import app.storage.KeyPolicy
import com.solraren.android.internal.features.initialize.SolrarenModule
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

class SessionTracker(
    application: Application,
    private val sessionRestoreHelper: SessionPrefs,
    private val userIdRestoreHelper: UserIdRestoreHelper,
    actionEventsRepository: EventRepositories.ActionEvents,
    private val projectConfigurationRepository: WritableRepository<Maybe<ProjectConfig.AutoTrackConfig>>,
    private val eventsStatusPrefsHelper: EventsStatusPrefsHelper,
    private val jsonEventsRepository: WritableRepository<Maybe<JSONObject>>,
    private val trackingState: TrackingState,
    prefsRepositories: PrefsRepositories,
    private val ageraSessionToPreferenceStore: SessionPreferenceWriter
) : EventSource {
    private val logger = TaggedLogger("Session")
    private val preferencesStore: PreferenceStore
    /**
     * Holds the latest built event; it stays absent until some builder gets through the whole
     * pipeline.
     */
    private val eventStreamRepository: Updatable<Maybe<BaseEvent>>
    /**
     * Counts type 4 builders in the session. incrementScreenFunction raises it, loadSessionNumber
     * reloads it, and each built event receives it as its index.
     */
    private var screenCount: Int
    /**
     * Stamped on each event as its sequence; it is reloaded from sessionRestoreHelper when the sid
     * preferences report a status value of 1.
     */
    private var sessionNumber: Int

    init {
        // The preferences repository for the sid key, observed below so that its updates reload
        // the counters.
        val sessionIdUpdatable = prefsRepositories.repository("sid")
        SolrarenModule.a(application)
        preferencesStore = SolrarenModule.g()
        // Both counters are restored before the pipeline is compiled and the tracker registered,
        // so the first built event already carries the stored values.
        screenCount = sessionRestoreHelper.getScreenCount()
        sessionNumber = sessionRestoreHelper.getSid()
        // Each castToFlow call appends orSkip to the check before it, so a builder that fails the
        // opt-in check or the app start filter goes no further. The transforms run in order:
        // session starter, screen counter, then buildEventFunction. Because of that order, a
        // screen increment already shows in the index of the same event.
        eventStreamRepository = (castToFlow(
            (castToFlow(
                RepositoryCompilers.withInitialValue(Maybe.absent())
                    .observe(actionEventsRepository)
                    .onUpdatesPerLoop()
                    .getFrom(actionEventsRepository)
                    .orSkip()
                    .check(optInPredicate())
            ) as RepositoryCompiler).check(createAppStartFilter())
        ) as RepositoryCompiler)
            .transform(createSessionStarter())
            .transform(incrementScreenFunction())
            .attemptTransform(buildEventFunction())
            .compile()
        // The tracker listens to the compiled stream; pushEventAsJson reads that stream's current
        // value.
        eventStreamRepository.addListener(this)

        // Observe updates of the preferences
        observeSessionPrefs(sessionIdUpdatable)
        logger.info(
            "Starting with user id: %s session number: %d",
            userIdRestoreHelper.getId(),
            sessionNumber
        )
        // Writes the restored session and user id state to the preference store once, at start.
        ageraSessionToPreferenceStore.write(sessionRestoreHelper, userIdRestoreHelper)
    }

    /**
     * Each update of the given repository calls loadSessionNumber, which reloads the counters only
     * when the first record's status value is 1.
     */
    fun observeSessionPrefs(prefsRepository: Updatable<*>) {
        prefsRepository.addListener {
            loadSessionNumber(
                this,
                prefsRepository
            )
        }
    }

    /**
     * Reads the pipeline's current event, if there is one, and maps its concrete type to a JSON
     * object built on EventJsonProxy.baseJson. A JSONException inside a branch is only logged, and
     * the partly filled object is still returned, so the event goes out with the keys written
     * before the failure. Types without a branch give null and are neither dispatched nor pushed.
     */
    override fun pushEventAsJson() {
        if (eventStreamRepository.get().isPresent()) {
            // The !! relies on the isPresent check just above; get() is read a second time here.
            val baseEvent: BaseEvent = eventStreamRepository.get().get()!!
            val eventJsonObject: JSONObject? = when (baseEvent) {
                is ScreenViewEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("sl", baseEvent.screenLabel)
                        val customVars = baseEvent.customVars
                        // cv is written only when custom variables exist and the list is
                        // non-empty; otherwise the key is left out.
                        if (customVars != null && customVars.isNotEmpty()) {
                            json.put("cv", CustomVar.converter.toJsonArray(customVars))
                        }
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[ScreenViewEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is ResizeEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("dx", baseEvent.dx)
                        json.put("dy", baseEvent.dy)
                        json.put("du", baseEvent.duration)
                        // afterSerialize runs inside the try after the puts, so a JSONException
                        // from a put skips it; the same holds in the other gesture and scroll
                        // branches.
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[ResizeEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is TapEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("tvp", baseEvent.targetViewPath)
                        // With org.json, put with a null value removes the key, so tvt and tvac
                        // end up absent rather than holding JSON null.
                        json.put("tvt", null as Any?)
                        json.put("tvac", null as Any?)
                        json.put("ur", baseEvent.unresponsive)
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[TapEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is LongPressEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("tvp", baseEvent.targetViewPath)
                        json.put("tvt", null as Any?)
                        json.put("tvac", null as Any?)
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[LongPressEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is DragEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("tvp", baseEvent.targetViewPath)
                        json.put("tvt", null as Any?)
                        json.put("tvac", null as Any?)
                        json.put("fd", baseEvent.fingerDirection)
                        json.put("tvd", baseEvent.targetViewDistance)
                        json.put("tvv", baseEvent.targetViewVelocity)
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[DragEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is FlickEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("tvp", baseEvent.targetViewPath)
                        json.put("tvt", null as Any?)
                        json.put("tvac", null as Any?)
                        json.put("fd", baseEvent.fingerDirection)
                        json.put("tvd", baseEvent.targetViewDistance)
                        json.put("tvv", baseEvent.targetViewVelocity)
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[FlickEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is CrashEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        // Unlike the gesture branches, this branch has no afterSerialize call
                        // after the puts.
                        json.put("m", baseEvent.message)
                        json.put("co", baseEvent.crashOrigin)
                        json.put("cf", baseEvent.crashFile)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[CrashEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is MarkerEvent -> EventJsonProxy.baseJson(baseEvent)
                is LifecycleEvent -> EventJsonProxy.baseJson(baseEvent)
                is StateEvent -> EventJsonProxy.baseJson(baseEvent)
                is TransactionEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("tr", baseEvent.transaction)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[DragEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is NetworkRequestMetricEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        // The request fields go into a nested object stored under nrm; putOpt adds
                        // it, since the new object is never null.
                        val metric = JSONObject()
                        metric.put("hm", baseEvent.httpMethod)
                        metric.put("u", baseEvent.url)
                        metric.put("sc", baseEvent.statusCode)
                        metric.put("rst", baseEvent.requestStartTime)
                        metric.put("rpt", baseEvent.responseTime)
                        metric.put("src", baseEvent.source)
                        json.putOpt("nrm", metric)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[NetworkRequestMetricEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is UserIdentifierEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        // putOpt leaves chi out when the identifier is null, instead of storing a
                        // null value.
                        json.putOpt("chi", baseEvent.identifier)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[UserIdentifierEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is DynamicStringVarEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("k", baseEvent.key)
                        json.put("v", baseEvent.value)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[DynamicStringVarEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is DynamicVarEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        json.put("k", baseEvent.key)
                        json.put("v", baseEvent.value)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[DynamicStringVarEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is SignalEvent -> EventJsonProxy.baseJson(baseEvent)
                is CustomErrorEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        val error = JSONObject()
                        error.put("rt", baseEvent.reportTime)
                        error.put("message", baseEvent.message)
                        error.put("src", baseEvent.source)
                        val attributes = JSONObject()
                        // Each attribute entry is copied one by one into a nested object, which is
                        // stored with the other error fields under cur.
                        for ((key, value) in baseEvent.attributes) {
                            attributes.put(key, value)
                        }
                        error.putOpt("attributes", attributes)
                        json.putOpt("cur", error)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[Custom Error] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is JavascriptErrorEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        // The script error fields go into a nested object stored under jsr.
                        val error = JSONObject()
                        error.put("filename", baseEvent.fileName)
                        error.put("pageurl", baseEvent.pageUrl)
                        error.put("lineno", baseEvent.lineNumber)
                        error.put("colno", baseEvent.columnNumber)
                        error.put("src", baseEvent.source)
                        error.put("rt", baseEvent.reportTime)
                        error.put("m", baseEvent.message)
                        json.putOpt("jsr", error)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[Javascript Error] Error in json proxy : %s", e.message)
                    }
                    json
                }
                is ScrollEvent -> {
                    val json = EventJsonProxy.baseJson(baseEvent)
                    try {
                        // Uses the same dx, dy and du keys as ResizeEvent.
                        json.put("dx", baseEvent.dx)
                        json.put("dy", baseEvent.dy)
                        json.put("du", baseEvent.duration)
                        EventJsonProxy.afterSerialize(baseEvent)
                    } catch (e: JSONException) {
                        EventJsonProxy.logger.error(e, "[ScrollEvent] Error in json proxy : %s", e.message)
                    }
                    json
                }
                else -> {
                    EventJsonProxy.logger.warn("!!Wrong event type sent! returning null.")
                    null
                }
            }
            if (eventJsonObject != null) {
                // dispatch runs before the JSON is handed on, and only for events that produced an
                // object.
                baseEvent.dispatch()
                logger.debugFormatted("Pushing event: [ %s ] through the stream", eventJsonObject)
                jsonEventsRepository.accept(Maybe<JSONObject>(eventJsonObject, null))
            }
        }
    }

    /**
     * Reads trackingState.isOptedIn each time a builder is checked, so opting out drops builders
     * from that moment on without rebuilding the pipeline.
     */
    fun optInPredicate(): JsonFilter<BaseEvent.Builder<*>> {
        return JsonFilter<BaseEvent.Builder<*>> { trackingState.isOptedIn }
    }

    /**
     * Stamps the builder with the current session number as sequence and the screen count as
     * index, then builds it. A null build result makes requireNonNull throw a
     * NullPointerException.
     */
    fun buildEventFunction(): Function<BaseEvent.Builder<*>, Maybe<BaseEvent>> {
        return Function<BaseEvent.Builder<*>, Maybe<BaseEvent>> { builder: BaseEvent.Builder<*> ->
            builder.sequence = sessionNumber
            builder.index = screenCount
            Maybe<BaseEvent>(Objects.requireNonNull(builder.build()), null)
        }
    }

    /**
     * Only builders of type 4 advance the screen count. Example: with screenCount 3, a type 4
     * builder raises it to 4, stores 4 under screen_count and rewrites the preference store.
     * Because buildEventFunction runs after this step, that same event gets index 4. Builders of
     * other types pass through unchanged.
     */
    fun incrementScreenFunction(): Function<BaseEvent.Builder<*>, BaseEvent.Builder<*>> {
        return Function<BaseEvent.Builder<*>, BaseEvent.Builder<*>> { builder: BaseEvent.Builder<*> ->
            if (builder.type == 4) {
                logger.debug("incrementScreenNumber")
                screenCount++
                sessionRestoreHelper.store.putInt(screenCount, "screen_count")
                ageraSessionToPreferenceStore.write(sessionRestoreHelper, userIdRestoreHelper)
            }
            builder
        }
    }

    /**
     * Returns a new SessionStarter bound to this tracker, used as the pipeline's session step.
     */
    fun createSessionStarter(): SessionStarter {
        return SessionStarter(this)
    }

    companion object {
        @JvmStatic
        fun withNoImmediateTrigger(builder: BaseEvent.Builder<*>): Boolean {
            return builder.type != 2
        }

        @JvmStatic
        fun loadSessionNumber(tracker: SessionTracker, prefsRepository: Repository<*>) {
            val records = prefsRepository.get() as List<*>
            if (records.isEmpty() || records[0] == null
                || (records[0] as SessionRecord).status == null || (records[0] as SessionRecord).status.value != 1
            ) {
                return
            }
            tracker.sessionNumber = tracker.sessionRestoreHelper.getSid()
            tracker.screenCount = tracker.sessionRestoreHelper.getScreenCount()
            tracker.logger.info("Starting session number: %d", tracker.sessionNumber)
        }

        @JvmStatic
        fun isNewSession(tracker: SessionTracker, eventBuilder: BaseEvent.Builder<*>): Boolean {
            // Read the last event timestamp from the preferences
            val eventsStatusPrefs: EventsStatusPrefs = tracker.eventsStatusPrefsHelper.prefs
            // When KeyPolicy disables the key, the stored timestamp is ignored and 0 is used,
            // which makes the method return false below.
            val lastEventTimestamp: Long = if (KeyPolicy.isDisabled("last_event_timestamp")) {
                0L
            } else {
                eventsStatusPrefs.preferences.getLong(EventsStatusPrefs.keyFor("last_event_timestamp"), 0L)
            }
            // Save the timestamp of the current event in the preferences
            tracker.eventsStatusPrefsHelper.prefs.saveLastEventTimestamp(eventBuilder.startTime)

            val autoTrackConfigMaybe: Maybe<ProjectConfig.AutoTrackConfig> =
                tracker.projectConfigurationRepository.get()
            // There is no new session when no previous timestamp exists, when no auto track config
            // is present, or when the builder type is neither 0 nor 1.
            if (lastEventTimestamp == 0L
                || autoTrackConfigMaybe === Maybe.ABSENT
                || eventBuilder.type != 1 && eventBuilder.type != 0
            ) {
                return false
            }
            // The developer preference forces a timeout of 0, so any non-negative gap counts as a
            // new session.
            val timeout: Int =
                if (tracker.preferencesStore.get(PreferenceKey.DEVELOPER_SESSION_TIMEOUT_TO_0, false)) 0 else autoTrackConfigMaybe.get().timeout
            // Example: a last timestamp of 1000, a start of 31000 and a timeout of 30000 give a
            // gap of 30000, which equals the timeout and counts as a new session. A start of 30999
            // gives 29999 and does not.
            val timeDiff: Long = eventBuilder.startTime - lastEventTimestamp
            return timeDiff >= timeout
        }

        @JvmStatic
        fun createAppStartFilter(): FirstCallFilter<BaseEvent.Builder<*>> {
            return FirstCallFilter<BaseEvent.Builder<*>>()
        }

        @JvmStatic
        fun castToFlow(p: CompilerState<*>): RFlow<*, *, *> {
            return (p as RepositoryCompiler).orSkip() as RFlow<*, *, *>
        }
    }
}
