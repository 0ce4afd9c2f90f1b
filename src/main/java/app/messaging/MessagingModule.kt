/*
 * Provider functions that chain into one another: providesStorageType wraps a serializer as
 * ActivityDetailLoaded.Serialized, providesProactiveMessageStorage passes that to AppModule.create
 * under a fixed file name, and provideRepository pairs the resulting storage with the dispatcher
 * taken from DefaultThemeStorage to build an Address.
 */
package app.messaging

import android.content.Context
import common.CardContainer
import coroutines.DefaultThemeStorage
import persistence.Address
import persistence.CelebrateViewModel
import storage.ActivityDetailLoaded
import storage.AppModule
import storage.ProactiveMessageStorage

/**
 * Creates the dependencies used by the messaging component.
 */
class MessagingModule {
    fun provideRepository(
        dispatchers: DefaultThemeStorage,
        storage: ProactiveMessageStorage,
    ): Address {
        return Address(dispatchers.dispatcher, storage)
    }

    /**
     * Builder defaults only; no settings are overridden.
     */
    fun provideDefaultChatSettings(): CardContainer {
        return CardContainer.Builder().build()
    }

    fun providesProactiveMessageStorage(
        context: Context,
        storageType: ActivityDetailLoaded,
    ): ProactiveMessageStorage {
        return AppModule.create(
            fileName = "zendesk.messaging.android",
            context,
            storageType
        )
    }

    fun providesStorageType(messagingStorageSerializer: CelebrateViewModel) : ActivityDetailLoaded {
        return ActivityDetailLoaded.Serialized(messagingStorageSerializer)
    }
}
