/*
 * Declares a component exposing a repository factory, event source, chat config and chat listener,
 * plus a factory that builds one from an Android Context, credentials, a base URL, chat settings,
 * an Identity, a suspending event dispatcher, a coroutine scope, light and dark color schemes and
 * a ThemeScope.
 */
package app.messaging

import android.content.Context
import chat.ChatConfigProvider.ChatConfig
import chat.ChatListenerProvider.ChatListener
import conversation.Identity
import credentials.ZendeskCredentials
import events.EventProvider.EventSource
import features.ThemeScope
import kotlinx.coroutines.CoroutineScope
import navigation.Event
import repository.RepositoryFactory
import settings.ChatConfiguration
import settings.ColorScheme

/**
 * A component that provides repository and event source instances
 */
interface MessagingComponent {
    val repositoryFactory: RepositoryFactory
    val eventSource: EventSource
    val chatConfig: ChatConfig
    val chatListener: ChatListener

    /**
     * Factory for creating MessagingComponent instances
     */
    interface MessagingComponentFactory {
        /**
         * The dispatchEvent callback is a suspend function, so it can only be invoked from a
         * coroutine or another suspend function.
         */
        fun createComponent(
            context: Context,
            zendeskCredentials: ZendeskCredentials,
            baseUrl: String,
            messagingSettings: ChatConfiguration,
            conversationKit: Identity,
            dispatchEvent: suspend (Event) -> Unit,
            coroutineScope: CoroutineScope,
            userLightColors: ColorScheme,
            userDarkColors: ColorScheme,
            featureFlagManager: ThemeScope,
        ): MessagingComponent
    }
}
