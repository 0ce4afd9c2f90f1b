/*
 * Declares the Koin bindings for the messaging feature. The Room database and the messaging client
 * are single instances shared by every store and repository, the stores are bound to their
 * interfaces, and each screen's view model is built from the parameters its caller passes plus
 * resolved dependencies. Singles are created on first request and then reused, factory entries
 * give a new instance on every request, and viewModel entries are tied to the requesting screen.
 * Most constructors take unnamed get() arguments resolved by type, so each type must be bound here
 * or in another loaded module.
 */
package hr.vellenex.feature.messaging.di

import androidx.room.Room
import hr.vellenex.feature.messaging.presentation.newchannel.joinchannel.JoinPublicChannelViewModel
import hr.vellenex.feature.messaging.presentation.newchannel.privatechannel.CreateDirectChannelViewModel
import hr.vellenex.feature.messaging.presentation.newchannel.publicchannel.CreatePublicChannelViewModel
import hr.vellenex.feature.messaging.presentation.channeloption.menu.OptionsViewModel
import km.NetworkErrorExtractor
import hr.vellenex.feature.messaging.presentation.invite.InviteMembersViewModel
import hr.vellenex.feature.messaging.presentation.allusers.AllUsersViewModel
import hr.vellenex.feature.messaging.presentation.selectuser.UserPresenter
import av.CacheStore
import com.cloudinary.android.MediaManager
import fv.ChatStore
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.feature.messaging.data.repository.UploadRepository
import hr.vellenex.feature.messaging.presentation.messaging.MessagingViewModel
import hr.vellenex.feature.messaging.presentation.messaging.MessagingViewModelImpl
import mapper.AttachmentMapper
import preview.LinkPreviewManager
import qv.AttachmentStore
import av.ChannelPresenter
import av.DatePresenter
import av.MessagePresenter
import co.MultiProgramRepository
import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.serialization.JsonProvider
import common.CoroutineScopeProvider
import common.Logger
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.data.repository.ChannelMessageStoreImpl
import hr.vellenex.feature.messaging.data.repository.ChannelStoreImpl
import hr.vellenex.feature.messaging.data.repository.MessageRepositoryImpl
import hr.vellenex.feature.messaging.data.repository.ChatRepositoryImpl
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.presentation.home.ChannelsViewModel
import hr.vellenex.feature.messaging.presentation.home.ChannelsViewModelImpl
import messaging.MessagingClient
import notification.NotificationHelper
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ut.MessagingInteractor
import vm.Prefs
import xt.ChannelMessageStore
import xt.ChannelStore
import xt.MessageRepository
import xt.ChatRepository
import viewmodel.ProgramSelectionViewModel
import yu.MessagingHomeViewModel
import emoji.EmojiManager
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationViewModel
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationViewModelImpl
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color.ColorPickerViewModel
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji.EmojiPickerViewModel
import org.koin.android.ext.koin.androidApplication

/**
 * Team messaging: its database, the client that fills it from the messaging server (under the social product's
 * base URL), and what the background service needs.
 */
internal val messagingModule = module {
    single {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration. Stored channels and messages are then lost instead
        // of the app failing to open the database.
        Room.databaseBuilder(androidContext(), MessagingDatabase::class.java, "messaging.db")
            .fallbackToDestructiveMigration()
            .build()
    }
    single {
        // The WITH_AUTH qualifier selects that specific OkHttp client for all messaging requests.
        // The base URL is the social product's base with /api/messaging/ appended as plain text.
        MessagingClient(
            httpClient = get<OkHttpClient>(named("WITH_AUTH")),
            baseUrl = get<EnvironmentConfig>().getBaseUrl(AppProduct.SOCIAL) + "/api/messaging/",
            database = get(),
            json = JsonProvider().createJson(),
        )
    }
    // The service starter is built once from the application context.
    single { MessagingService.Starter(androidContext()) }
    // What the screens read: the database through the channel store, the client through the chat repository.
    single<ChannelMessageStore> { ChannelMessageStoreImpl(get(), get()) }
    single<ChannelStore> { ChannelStoreImpl(get()) }
    single<MessageRepository> { MessageRepositoryImpl(get()) }
    single<ChatRepository> { ChatRepositoryImpl(get(), get(), get(), get()) }
    // The program repository shares the messaging database's errorDao with the channel store.
    single { MultiProgramRepository(get(), get<MessagingDatabase>().errorDao()) }
    single { MessagingInteractor(get()) }
    // A single Prefs instance, so ChatRepositoryImpl's lastSyncTimestamp write goes to the same
    // object every other resolver gets.
    single { Prefs(androidContext()) }
    // The presenters are factories, so each request gets a fresh instance built over the context
    // or its resources.
    factory { ChannelPresenter(androidContext().resources) }
    factory { DatePresenter() }
    factory { MessagePresenter(androidContext()) }
    viewModel { MessagingHomeViewModel(get(), get()) }
    viewModel { ProgramSelectionViewModel(get()) }
    // Channel customisation (R9): the mode that the screen was opened in, and its emoji and colour pickers.
    viewModel<ChannelCustomizationViewModel> { p ->
        ChannelCustomizationViewModelImpl(androidApplication(), p.get(), get(), get(), get(), get(), get(), get())
    }
    single { EmojiManager() }
    viewModel { EmojiPickerViewModel(get()) }
    // The colour picker's parameter is optional; when the caller passes none, the view model gets
    // null.
    viewModel { p -> ColorPickerViewModel(p.getOrNull()) }
    factory { util.MimeTypeMap() }
    // The conversation (R2): its channel and message ids as the screen hands them on, its celebration when it has one.
    viewModel<MessagingViewModel> { p ->
        val celebration = p.values.getOrNull(5) as CelebrationIdentifier?
        MessagingViewModelImpl(
            androidContext().resources, p.values[0] as String, p.values[1] as String?, p.values[2] as String?, p.values[3] as String?,
            p.values[4] as String?, celebration, celebration?.let(::ChatStore), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), celebration?.let(::ChatStore), get(), get(), get(), get(),
        )
    }
    // Cloudinary's uploader is set up once a process (a second setup throws), here when the conversation first needs it.
    single { runCatching { MediaManager.init(androidContext()) }; MediaManager.get() }
    single { UploadRepository(get(), get()) }
    factory { AttachmentStore() }
    factory { AttachmentMapper() }
    factory { CacheStore() }
    factory { LinkPreviewManager() }
    factory { UserPresenter() }
    viewModel { JoinPublicChannelViewModel(get()) }
    viewModel { CreateDirectChannelViewModel(get()) }
    // Both caller-supplied parameters are required and taken by position, so resolving the view
    // model without them fails.
    viewModel { p -> CreatePublicChannelViewModel(p[0], p[1], get()) }
    // The options screen needs one caller-supplied parameter in addition to seven resolved ones.
    viewModel { p -> OptionsViewModel(p.get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { NetworkErrorExtractor() }
    // The invite screen's parameter is optional, read with getOrNull.
    viewModel { p -> InviteMembersViewModel(p.getOrNull(), get()) }
    viewModel { p -> AllUsersViewModel(p.get(), get(), get()) }
    // The home list is bound to its interface, so screens ask for ChannelsViewModel rather than
    // the implementation.
    viewModel<ChannelsViewModel> { ChannelsViewModelImpl(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { NotificationHelper(androidContext()) }
    // Each service instance gets its own logger and scope (it cancels its scope when destroyed).
    factory { Logger() }
    factory { CoroutineScopeProvider() }
}
