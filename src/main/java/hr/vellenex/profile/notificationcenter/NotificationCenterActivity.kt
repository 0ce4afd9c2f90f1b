/*
 * Shows the notification settings screen and asks the user to turn on notifications in system
 * settings when the view model requests it. The view model is resolved from Koin on first use in
 * onCreate, then attached to the activity lifecycle, refreshed and observed. Each permission
 * request shows one shared dialog, whose OK button opens the app's system notification settings
 * and whose Cancel button closes the screen. Compose draws the loading state, settings list and
 * permission banner from the view model's state flows.
 */
package hr.vellenex.profile.notificationcenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import Pd.BaseNotificationSettingsViewModel
import app.notificationcenter.NotificationCenterScreen
import app.resources2.StringResources.ResourceIds
import ui.dialog.MessageDialogBuilder
import app.base.ui.collectWithLifecycle

class NotificationCenterActivity : ScaffoldActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must come from a single thread; it
     * happens in onCreate, after the view model store and Koin scope exist.
     */
    private val viewModel: BaseNotificationSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        val scope = getKoinScope()
        resolveViewModel(
            BaseNotificationSettingsViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = scope,
            parameters = null
        )
    }

    /**
     * Built on the first permission request and reused for every later one.
     */
    private val alert by lazy {
        MessageDialogBuilder(this)
            .setTitle(getString(ResourceIds.notificationPermissionTitle))
            .setDescription(getString(ResourceIds.notificationPermissionDescription))
            .setEmoji("🔔")
            .setDismissButton(getString(android.R.string.ok)) {
                openAppNotificationSettings()
            }
            .setLeaveButton(getString(android.R.string.cancel)) {
                // Cancel closes both the dialog and the activity.
                it.dismiss()
                finish()
            }
    }
    private val screenKey = "communication"
    override val route: String get() = screenKey

    private fun initObservers() {
        lifecycle.addObserver(viewModel)
        viewModel.refresh()
        observeViewModel(viewModel, this)
        // Collection follows the activity lifecycle, and each emission shows the same dialog
        // again.
        collectWithLifecycle(viewModel.permissionRequests) {
            alert.show()
        }
    }


    private fun openAppNotificationSettings() {
        val intent = Intent()

        // On API 26 and later the system screen reads the package from EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            // Older releases read the package name and uid extras
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra(
                "app_uid",
                applicationInfo.uid
            )
        }

        startActivity(intent)
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // Each flow is collected only while the lifecycle is at least STARTED, and a new value
        // recomposes the screen.
        val loading by viewModel.loading.collectAsStateWithLifecycle()
        val items by viewModel.settings.collectAsStateWithLifecycle()
        val showPermissionBanner by viewModel.permissionBanner.collectAsStateWithLifecycle()
        val dispatcher = onBackPressedDispatcher
        // Routing back through the dispatcher lets any registered back callbacks run before the
        // default finish.
        NotificationCenterScreen(items, showPermissionBanner, loading, {
            dispatcher.onBackPressed()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs after super.onCreate so the lifecycle and Koin scope are ready.
        initObservers()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationCenterActivity::class.java)
        }
    }
}
