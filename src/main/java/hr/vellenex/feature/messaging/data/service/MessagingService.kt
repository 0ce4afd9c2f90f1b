/*
 * Keeps a messaging client connected while the user is logged in and at least one program has the
 * messaging feature, and runs sync requests for single channels. Starter turns each request into
 * an intent with a Command extra. onStartCommand maps that to an Action and queues it on a
 * one-slot channel, which a single coroutine drains in order. Connect and disconnect actions emit
 * into loginState, and a second coroutine combines that with the programs flow to connect or
 * disconnect the client. Login events from the authentication repository feed the same channel,
 * and onDestroy closes the channel and cancels the scope.
 */
package hr.vellenex.feature.messaging.data.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import common.CoroutineScopeProvider
import common.Logger
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import messaging.MessagingClient
import notification.NotificationHelper
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import app.wallet3.AuthService as AuthenticationRepository
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService as ProgramRepository
import app.wallet3.UserSessionManager as UserRepository

internal class MessagingService : Service() {

    /**
     * Request codes carried in the intent extra; Starter writes them and onStartCommand reads them
     * back, which works because enum values are Serializable.
     */
    private enum class Command {
        START,
        RETRY_INIT,
        STOP,
        SYNC_THREAD,
        SYNC_HISTORY,
        SYNC_CHANNEL_MEMBERS
    }

    /**
     * Work items queued on commandChannel. Stop comes from the STOP command and calls disconnect,
     * while Disconnect comes from a logout event and calls logout on the client.
     */
    private sealed class Action {
        object Connect : Action()
        object RetryInit : Action()
        object Stop : Action()
        object Disconnect : Action()
        data class SyncThread(val channelId: ChannelIdentifier, val messageId: String) : Action()
        data class SyncChannelMembers(val channelId: ChannelIdentifier) : Action()
        data class FetchHistory(val channelId: ChannelIdentifier, val messageId: String) : Action()
    }

    private val logger: Logger by inject()
    private val messagingClient: MessagingClient by inject()

    private val coroutineScopeProvider: CoroutineScopeProvider by inject()
    private val configurationRepository: ConfigurationRepository by inject()
    private val programRepository: ProgramRepository by inject()
    private val authenticationRepository: AuthenticationRepository by inject()
    private val userRepository: UserRepository by inject()

    private val notificationHelper: NotificationHelper by inject()
    /**
     * Used only in onDestroy, because the provider's scope is cancelled there and could no longer
     * run the final disconnect.
     */
    private val applicationScope: CoroutineScope by inject(named("application_scope"))

    /**
     * With capacity MAX_BUFFER (1), send suspends while one action is already waiting, so every
     * producer sends from a launched coroutine instead of blocking the caller.
     */
    private val commandChannel = Channel<Action>(capacity = MAX_BUFFER)

    /**
     * Set true after connect and false by disconnect or logout; the combine collector reads it to
     * drop an existing connection before connecting again.
     */
    private var connected = false

    /**
     * Has no replay and no extra buffer: a value emitted while the combine collector is subscribed
     * suspends until it is taken, and a value emitted with no subscriber is lost.
     */
    private val loginState = MutableSharedFlow<Boolean>()

    init {
        // Touching logger here resolves the lazy Koin injection when the service is constructed.
        logger.setTag(this::class.java.simpleName)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        /// Subscribe for onLogin onLogout events
        registerLoginListeners()

        /// Process Commands from UI
        coroutineScopeProvider.scope().launch {
            // Takes actions one at a time in send order, so a connect and a sync never overlap;
            // the loop stops when onDestroy closes the channel and cancels the scope.
            for (cmd in commandChannel) {
                logger.log(name = ::onCreate.name, message = "Processing order ${cmd::class.java.simpleName}")
                when (cmd) {
                    Action.Connect -> maybeConnect()
                    Action.RetryInit -> reconnect()
                    Action.Stop -> disconnect()
                    Action.Disconnect -> logout()
                    is Action.SyncThread -> messagingClient.syncThread(
                        channelId = cmd.channelId.id,
                        messageId = cmd.messageId
                    )

                    is Action.FetchHistory -> messagingClient.fetchHistory(
                        channelId = cmd.channelId.id,
                        messageId = cmd.messageId
                    )

                    is Action.SyncChannelMembers -> messagingClient.syncChannelMembers(channelId = cmd.channelId)
                }
            }
        }
        /**
         * Combine Transport login&logout
         * with Programs response
         * DO connect & reconnect
         */
        coroutineScopeProvider.scope().launch {
            // combine emits only once both sources have produced a value, then again on each
            // change. For example, loginState true with one messaging program gives true and
            // connects, while a null programs list becomes empty and gives false. collectLatest
            // cancels a connect still running when a newer value arrives.
            loginState.asSharedFlow().combine(
                programRepository.observePrograms().map { programs ->
                    programs.orEmpty().any { it.featureSet.isMessaging() }
                }
            ) { isLoggedIn, hasPendingMissionPrograms ->
                isLoggedIn && hasPendingMissionPrograms
            }.collectLatest { shouldConnect ->
                if (shouldConnect) {
                    // A second true value, such as from a retry, tears down the current connection
                    // first, so connect is never called on a live session.
                    if (connected) {
                        logger.log(name = ::onCreate.name, message = "Disconnecting...")
                        messagingClient.disconnect()
                    }
                    logger.log(name = ::onCreate.name, message = "Connecting...")
                    messagingClient.connect()
                    connected = true
                } else {
                    // Only the client is told to disconnect here; connected keeps its value until
                    // disconnect or logout resets it.
                    messagingClient.disconnect()
                }
            }
        }
        // begin
        commandChannel.trySend(Action.Connect)
    }

    /**
     * Reconnect
     */
    private suspend fun reconnect() {
        // Same steps as maybeConnect: prepare configuration and notifications, then emit true and
        // let the combine decide from the programs whether to connect.
        checkConfig()
        loginState.emit(true)
    }

    private suspend fun checkConfig() {
        // The configuration is refreshed only when no value is held yet, so repeated connect
        // commands do not reload it.
        if (configurationRepository.configurationState.value == null) {
            configurationRepository.refreshConfiguration()
        }
        // Notification setup needs a signed-in user, so it is skipped when getUser returns null.
        if (userRepository.getUser() != null) {
            notificationHelper.setup()
        }
    }

    private fun registerLoginListeners() {
        logger.log(
            name = ::registerLoginListeners.name,
            message = "Subscribing to login events ACTION_LOGIN & ACTION_LOGOUT"
        )
        coroutineScopeProvider.scope().launch {
            // Each login change becomes Connect or Disconnect. Because send can suspend on the
            // full channel, collectLatest cancels a send still pending when a newer login value
            // arrives, so only the latest state is queued.
            authenticationRepository.observeLoggedIn().collectLatest { isLoggedIn ->
                commandChannel.send(
                    if (isLoggedIn) Action.Connect else Action.Disconnect
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.log(name = ::onDestroy.name, message = "onDestroy ${hashCode()}")
        // The channel and the scope share this cause. After the close, any further send from a
        // leftover coroutine fails instead of queueing work that would never run.
        val cause = CancellationException("Service is being destroyed")
        commandChannel.close(cause)
        coroutineScopeProvider.scope().cancel(cause)
        coroutineScopeProvider.reset()
        applicationScope.launch {
            disconnect()
        }
    }

    /**
     * Disconnect and disable connectivity
     */
    private suspend fun disconnect() {
        // Ends the connection but keeps the session; the emitted false makes the combine yield
        // false until a later true arrives.
        messagingClient.disconnect()
        loginState.emit(false)
        connected = false
    }

    private suspend fun logout() {
        // Unlike disconnect, this ends the client session, for the authentication repository's
        // logged-out state.
        messagingClient.logout()
        loginState.emit(false)
        connected = false
    }

    /**
     * Attempt to connect, before that retrieve config data if needed
     */
    private suspend fun maybeConnect() {
        checkConfig()
        loginState.emit(true)
    }

    /**
     * A null intent or a missing or unknown extra gives a null command, which falls through to the
     * empty else branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val command = intent?.let {
            // The typed getSerializableExtra overload exists only from API 33, so older versions
            // use the untyped call with a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(COMMAND_KEY, Command::class.java)
            } else {
                it.getSerializableExtra(COMMAND_KEY) as? Command
            }
        }

        when (command) {
            Command.START -> {
                logger.log(name = ::onStartCommand.name, message = "START")
                coroutineScopeProvider.scope().launch { commandChannel.send(Action.Connect) }
            }

            Command.RETRY_INIT -> {
                logger.log(name = ::onStartCommand.name, message = "RETRY_INIT")
                coroutineScopeProvider.scope().launch { commandChannel.send(Action.RetryInit) }
            }

            Command.STOP -> {
                logger.log(name = ::onStartCommand.name, message = "STOP")
                coroutineScopeProvider.scope().launch { commandChannel.send(Action.Stop) }
            }

            Command.SYNC_THREAD -> {
                logger.log(name = ::onStartCommand.name, message = "SYNC_THREAD")
                // A sync needs both the channel and the message id; if either extra is missing or
                // of the wrong type, the request is dropped after the log line.
                val channelId = intent?.getParcelableExtra<Parcelable>(CHANNEL_ID_KEY) as? ChannelIdentifier
                val resourceId = intent?.getStringExtra(RESOURCE_KEY)
                if (channelId != null && resourceId != null) {
                    coroutineScopeProvider.scope().launch {
                        commandChannel.send(
                            Action.SyncThread(
                                channelId = channelId,
                                messageId = resourceId
                            )
                        )
                    }
                }
            }

            Command.SYNC_CHANNEL_MEMBERS -> {
                logger.log(name = ::onStartCommand.name, message = "SYNC_CHANNEL_MEMBERS")
                // Only the channel is needed here, so a missing or wrongly typed extra is the only
                // case that drops the request.
                val channelId = intent?.getParcelableExtra<Parcelable>(CHANNEL_ID_KEY) as? ChannelIdentifier
                if (channelId != null) {
                    coroutineScopeProvider.scope().launch {
                        commandChannel.send(
                            Action.SyncChannelMembers(
                                channelId =
                                channelId
                            )
                        )
                    }
                }
            }

            Command.SYNC_HISTORY -> {
                logger.log(name = ::onStartCommand.name, message = "SYNC_HISTORY")
                val channelId = intent?.getParcelableExtra<Parcelable>(CHANNEL_ID_KEY) as? ChannelIdentifier
                val resourceId = intent?.getStringExtra(RESOURCE_KEY)
                if (channelId != null && resourceId != null) {
                    coroutineScopeProvider.scope().launch {
                        commandChannel.send(
                            Action.FetchHistory(
                                channelId = channelId,
                                messageId = resourceId
                            )
                        )
                    }
                }
            }

            else -> {}
        }
        // The restart policy is the base Service default, not a value chosen here.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Builds an intent for each request and hands it to the given context; any exception from
     * starting or stopping the service is swallowed, so callers get no result.
     */
    class Starter(private val context: Context) {

        fun start() {
            runSafely {
                context.startService(createIntent(context, Command.START))
            }
        }

        fun stop() {
            runSafely {
                // stopService stops the service without delivering this intent to onStartCommand,
                // so the STOP extra is not read on this path, and cleanup runs in onDestroy.
                context.stopService(createIntent(context, Command.STOP))
            }
        }

        fun retryInit() {
            runSafely {
                context.startService(createIntent(context, Command.RETRY_INIT))
            }
        }

        fun syncThread(
            channelId: ChannelIdentifier,
            messageId: String
        ) {
            runSafely {
                context.startService(
                    createIntent(
                        context,
                        Command.SYNC_THREAD,
                        channelId,
                        messageId
                    )
                )
            }
        }

        fun syncChannelMembers(
            channelId: ChannelIdentifier
        ) {
            runSafely {
                context.startService(
                    createIntent(
                        context,
                        Command.SYNC_CHANNEL_MEMBERS,
                        channelId
                    )
                )
            }
        }

        fun syncHistory(
            channelId: ChannelIdentifier,
            messageId: String
        ) {
            runSafely {
                context.startService(
                    createIntent(
                        context,
                        Command.SYNC_HISTORY,
                        channelId,
                        messageId
                    )
                )
            }
        }


        /**
         * Catches every Exception, including the IllegalStateException the platform throws when a
         * service start is not allowed from the background.
         */
        private fun runSafely(action: () -> Unit) {
            try {
                action()
            } catch (e: Exception) {
                // Failures to start or stop the service are ignored
            }
        }
    }

    companion object {

        /**
         * Omitted arguments are still written as null extras, and onStartCommand reads them back
         * as null and treats them as missing.
         */
        private fun createIntent(
            context: Context,
            command: Command,
            channelId: ChannelIdentifier? = null,
            resourceId: String? = null
        ) =
            Intent(context, MessagingService::class.java).putExtra(COMMAND_KEY, command)
                .putExtra(CHANNEL_ID_KEY, channelId)
                .putExtra(RESOURCE_KEY, resourceId)

        private const val COMMAND_KEY = "extra_command"
        private const val CHANNEL_ID_KEY = "extra_channel_id"
        private const val RESOURCE_KEY = "extra_resource"
        /**
         * Channel capacity: one queued action, with more senders waiting in their coroutines.
         */
        private const val MAX_BUFFER = 1
    }
}
