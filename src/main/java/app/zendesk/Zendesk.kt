/*
 * Gives the process one shared instance, which is stored only after a successful initialization.
 * That instance then offers login and user fetch operations. initialize launches initializeSuspend
 * on a companion scope; under a mutex, this either returns the stored instance or builds the
 * configuration and a component. Instance methods turn ConversationResult outcomes from the
 * ThemeSource into ZendeskResult, and fetchUser delivers them through callbacks.
 */
package app.zendesk

import app.logging.LogWriter
import app.events.EventDispatcher
import app.initialization.ComponentInitializer
import app.initialization.ConversationKitImpl
import app.component.ComponentDependencies
import app.component.ZendeskComponentFactory
import app.pageview.PageViewEvents
import app.pageview.PageViewEventsImpl
import android.content.Context
import app.feature.FeatureFactory
import app.feature.FeatureModule
import app.errors.SettingsErrorReporter
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import app.conversation.ConversationResult
import app.conversation.ThemeSource
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Zendesk(
    val messaging: FeatureModule,
    private val scope: CoroutineScope,
    private val eventDispatcher: EventDispatcher,
    private val conversationKit: ThemeSource,
    private val pageViewEvents: PageViewEvents,
) {
    companion object {
        /**
         * Volatile so that getInstance, which reads without the mutex, sees an instance written by
         * initializeSuspend on another thread.
         */
        @Volatile
        private var instance: Zendesk? = null
        /**
         * The SupervisorJob keeps one failed launch from cancelling the shared scope that later
         * initializations use.
         */
        private val supervisorJob = SupervisorJob()
        private var appScope = CoroutineScope(Dispatchers.Default + supervisorJob)
        /**
         * Serializes initializeSuspend so that concurrent calls cannot both build a component; the
         * second call sees the stored instance.
         */
        private val mutex: Mutex = Mutex()

        // returns the initialized instance, or a new uninitialized one that is not stored
        fun getInstance(): Zendesk =
            instance ?: Zendesk(
                SettingsErrorReporter,
                appScope,
                EventDispatcher(Dispatchers.Default),
                ConversationKitImpl,
                PageViewEventsImpl)

        /**
         * Callbacks run in the launched coroutine on Dispatchers.Default, not on the caller's
         * thread. JvmOverloads gives Java a variant without messagingFactory.
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: SuccessCallback<Zendesk>,
            failureCallback: ErrorCallback<Throwable>,
            messagingFactory: FeatureFactory? = null
        ) {
            appScope.launch {
                when (val result = initializeSuspend(context, channelKey, messagingFactory)) {
                    is ZendeskResult.Failure -> failureCallback.onFailure(result.error)
                    is ZendeskResult.Success -> successCallback.onSuccess(result.value)
                }
            }
        }

        suspend fun initializeSuspend(
            context: Context,
            channelKey: String,
            messagingFactory: FeatureFactory?
        ): ZendeskResult<Zendesk> = mutex.withLock {
            // A repeated call logs an error and returns the existing instance as a success,
            // ignoring the new channelKey and context.
            instance?.let {
                LogWriter.error("Zendesk","Zendesk.initialize was already called, returning early.")
                ZendeskResult.Success(it)
            }?.let {
                return it
            }

            // Exceptions from building the config or the component become a Failure instead of
            // escaping. A Failure from ComponentInitializer leaves instance null, so a later call
            // tries again.
            return runCatching {
                val config = ZendeskConfigFactory.create(
                    AppConfig.instance.forChannel(channelKey).build()
                )

                val zendeskComponent = ZendeskComponentFactory
                    .builder()
                    .dependencies(ComponentDependencies(context, appScope, config))
                    .build()

                ComponentInitializer
                    .initialize(zendeskComponent, messagingFactory)
                    .also { result ->
                        if (result is ZendeskResult.Success) {
                            instance = result.value
                        }
                    }
            }.getOrElse { error ->
                ZendeskResult.Failure(error)
            }
        }
    }

    /**
     * Success values are mapped to a DisplayableUser through UserMapper; errors pass through
     * unchanged.
     */
    suspend fun loginWithJwt(jwt: String): ZendeskResult<DisplayableUser> =
        when (val result = conversationKit.loginWithJwt(jwt)) {
            is ConversationResult.Failure -> ZendeskResult.Failure(result.error)
            is ConversationResult.Success -> ZendeskResult.Success(UserMapper.map(result.value))
        }

    /**
     * Only success or failure is kept; the fetched user value is discarded.
     */
    suspend fun loadCurrentUser(): ZendeskResult<Unit> =
            when (val result = conversationKit.fetchCurrentUser()) {
                is ConversationResult.Failure -> ZendeskResult.Failure(result.error)
                is ConversationResult.Success -> ZendeskResult.Success(Unit)
            }

    fun fetchUser(successCallback: SuccessCallback<Unit>, failureCallback: ErrorCallback<Throwable>) {
        // Runs on the constructor's scope; an unstored instance from getInstance uses the
        // companion appScope.
        scope.launch {
            when (val result = loadCurrentUser()) {
                is ZendeskResult.Failure -> failureCallback.onFailure(result.error)
                is ZendeskResult.Success -> successCallback.onSuccess(result.value)
            }
        }
    }

}
