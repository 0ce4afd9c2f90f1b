package hr.vellenex.feature.messaging.di

import androidx.room.Room
import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.serialization.JsonProvider
import common.CoroutineScopeProvider
import common.Logger
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.data.service.MessagingService
import messaging.MessagingClient
import notification.NotificationHelper
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Team messaging: its database, the client that fills it from the messaging server (under the social product's
 * base URL), and what the background service needs.
 */
internal val messagingModule = module {
    single {
        Room.databaseBuilder(androidContext(), MessagingDatabase::class.java, "messaging.db")
            .fallbackToDestructiveMigration()
            .build()
    }
    single {
        MessagingClient(
            httpClient = get<OkHttpClient>(named("WITH_AUTH")),
            baseUrl = get<EnvironmentConfig>().getBaseUrl(AppProduct.SOCIAL) + "/api/messaging/",
            database = get(),
            json = JsonProvider().createJson(),
        )
    }
    single { MessagingService.Starter(androidContext()) }
    single { NotificationHelper(androidContext()) }
    // Each service instance gets its own logger and scope (it cancels its scope when destroyed).
    factory { Logger() }
    factory { CoroutineScopeProvider() }
}
