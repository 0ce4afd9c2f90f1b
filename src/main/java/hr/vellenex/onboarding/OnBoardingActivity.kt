/*
 * Hosts the onboarding flow: the view model's screen state drives the Compose screen, and each
 * user action on that screen is passed back to the view model. The view model answers through
 * one-off events, which either end the activity with a result or open the system settings page for
 * this app. The notification permission request and the return from settings both report their
 * outcome back to the view model, which picks the next step.
 */
package hr.vellenex.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.app.ActivityCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle
import org.koin.android.ext.android.inject
import app.toast.SheetContentHost
import placeholder.Tracker

internal class OnBoardingActivity : ScaffoldActivity() {
  companion object {
    fun createIntent(context: Context): Intent = Intent(context, OnBoardingActivity::class.java)
  }

  private val viewModel: OnBoardingViewModel by inject()

  private val permissionTracker: Tracker by inject()

  /**
   * A grant is tracked and ends onboarding. A denial where a rationale may still be shown lets the
   * view model ask again. Any other denial goes to onNotificationPermissionResult.
   */
  @RequiresApi(33)
  private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
    granted ->
    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)

    if (granted) {
      permissionTracker.onNotificationsPermissionGranted()
      viewModel.finishOnBoarding()
    } else if(shouldShowRationale) {
      viewModel.requestNotificationPermission()
    } else {
      viewModel.onNotificationPermissionResult()
    }
  }

  // Result of returning from the system app settings screen
  private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    // The result code is ignored. Any return from settings moves on a step, whether or not the
    // permission changed.
    result -> viewModel.onAppSettingsClosed()
  }

  /**
   * POST_NOTIFICATIONS is used here without an API level check.
   */
  @SuppressLint("InlinedApi")
  @Composable
  override fun SheetContentHost.Content() {
    val state by viewModel.screenState.collectAsStateWithLifecycle()
    OnBoardingScreen(
      state,
      { permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) },
      viewModel::skipNotificationPermission,
      viewModel::declineCookies,
      viewModel::acceptCookies,
      viewModel::goToNextStep,
      viewModel::goToPreviousStep
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    enableEdgeToEdge()

    collectWithLifecycle(viewModel.events) { event ->
      when (event) {
        is OnBoardingViewModel.OnBoardingEvent.OnBoardingFinished -> {
          // RESULT_OK with the "welcome_modal" flag taken from the event tells the caller whether
          // to show the welcome modal.
          setResult(RESULT_OK, Intent().putExtra("welcome_modal", event.withWelcomeModal))
          finish()
        }
        OnBoardingViewModel.OnBoardingEvent.ShowAppSettings -> {
          settingsLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI opens the details page of this app only.
            data = Uri.fromParts("package", activity.packageName, null)
          })
        }
      }
    }

    // The empty callback swallows every back press, so the activity closes only on
    // OnBoardingFinished.
    onBackPressedDispatcher.addCallback {
      // Prevent back
    }
  }
}
