/*
 * Sets up process-wide services once at app start. onCreate first starts Koin with the modules
 * from getModules, which subclasses extend. The lazy properties resolve from that Koin context, so
 * they must not be read before startKoin runs. Next, remote config fetching and consent
 * preparation start as background coroutines. Then emoji support, the address repository, the
 * order-status notification channel, a GIF-capable Coil loader and the saved night mode are set
 * up, and the session counter is incremented.
 */
package hr.vellenex.client

import address.AddressRepository
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import app.consent.providers.ProviderRegistry
import app.coreui.utils.applyNightMode
import app.coreui.utils.findThemeMode
import app.prefs.PreferenceKeys
import app.resources2.StringResources.ResourceIds
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import remoteconfig2.RemoteConfigFetcher

internal abstract class BaseApplication : Application() {

    /**
     * The returned list is passed to startKoin exactly once, in onCreate. Overrides should append
     * to super's list rather than replace it.
     */
    open fun getModules(): List<Module> = ProviderRegistry.providers

    /**
     * Lazy so the Koin lookup happens on first access, which is after startKoin has run.
     */
    private val applicationScope: CoroutineScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<CoroutineScope>(named("application_scope"))
    }

    private val orchestrator: ConsentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val preferences: PreferenceKeys by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val repository: RemoteConfigFetcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@BaseApplication)
            modules(getModules())
        }

        // Neither launch is awaited, so the rest of onCreate runs before the config fetch or
        // consent preparation finishes, and the two may run concurrently.
        applicationScope.launch {
            repository.fetchConfig()
        }

        applicationScope.launch {
            orchestrator.prepare()
        }

        EmojiCompat.init(BundledEmojiCompatConfig(this))
        AddressRepository.initialize(this)
        createNotificationChannel()
        // Coil calls the factory lambda only when the loader is first needed, not here.
        Coil.setImageLoader { buildImageLoader(this) }
        // Runs before any activity is created, so the first screen already uses the saved theme
        // mode.
        preferences.theme.value.findThemeMode().applyNightMode()
        // Counts application starts
        preferences.sessionCount.value += 1
    }

    private fun buildImageLoader(application: BaseApplication): ImageLoader = ImageLoader
        .Builder(application)
        .components(
            ComponentRegistry
                .Builder()
                .add(
                    GifDecoder.Factory(),
                )
                .build(),
        )
        .build()

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O). On older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val name = getString(ResourceIds.order_status_channel_name)
            val description = getString(ResourceIds.order_status_channel_description)
            // Notifications must be posted with the id "channel_order_status" to land in this
            // channel. Creating a channel that already exists with this id does not change its
            // importance.
            val channel = NotificationChannel(
                "channel_order_status",
                name,
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            channel.description = description
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object
}
