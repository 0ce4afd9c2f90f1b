/*
 * Base for the app's activities: it implements ActivityHost by delegating to that interface's
 * defaults, links a BaseViewModel with the identification, activation and cgpsRequester helpers,
 * and reacts to upgrade events with a dialog that ends in finish(). bindViewModel opens the screen
 * first, then passes helper results into the view model and sends the view model's requests back
 * to the helpers. All flow collection goes through collectOnLifecycle, so it lives in
 * lifecycleScope and pauses below the chosen state.
 */
package app.base.ui

import analytics.Tracker
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.common.AppIntents
import app.common.LifecycleLogger
import app.analytics.getActivityColor
import app.analytics.overrideTransition
import app.profile.ActivityHost
import app.profile.AlertData
import app.profile.BaseViewModel
import app.profile.CloseScreen
import app.profile.ScreenHost
import app.profile.SnackbarData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.logging.TaggedLogger
import app.navigation.ActivityStart
import app.navigation.Navigator
import app.network.UpgradeSignal
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.wallet3.FeatureFlag
import app.resources2.StringResources
import theme.BottomSheetStyles as AlertDialogStyle
import designsystem.color.ColorResources as ColorRes
import app.ui.CgpsRequester
import app.ui.IdentificationViewModel
import app.ui.LoadingViewModel

abstract class BaseActivity : AppCompatActivity(), ActivityHost {

    open val route: String? = null

    /**
     * Resolved eagerly while the activity is constructed, with the activity passed as a Koin
     * parameter; the by inject() fields below resolve lazily on first access.
     */
    private val identificationViewModel: IdentificationViewModel = get { parametersOf(this) }
    private val activationLauncher: LoadingViewModel = get { parametersOf(this) }
    private val cgpsRequester: CgpsRequester = get { parametersOf(this) }
    private val authRepository: UpgradeSignal by inject()
    private val featureFlags: FeatureFlag by inject()
    protected val navigator: Tracker by inject()
    protected val crashlyticsLogger: TaggedLogger by inject(named("CRASHLYTICS_LOGGER"))
    protected val datadogLogger: TaggedLogger by inject(named("DATADOG_LOGGER"))

    protected val activityIntentFactory: Navigator by inject()

    /**
     * Paints the positive button in the error colour; getButton is chained after show() because
     * the dialog's buttons are looked up from the shown dialog.
     */
    private fun showLogoutDialog() {
        AlertDialog
            .Builder(this@BaseActivity, AlertDialogStyle.theme)
            .setTitle(StringResources.logoutTitle)
            .setMessage(StringResources.logoutMessage)
            .setPositiveButton(StringResources.logoutConfirm, ::onLogoutConfirmed)
            .setOnDismissListener(::onLogoutDismissed)
            .show()
            .getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(getActivityColor(ColorRes.error))
    }

    private fun onLogoutConfirmed(dialog: DialogInterface, witch: Int) {
        AppIntents.openStoreListing(this@BaseActivity)
    }

    /**
     * Also runs after the positive button, since a button click dismisses the dialog, so the
     * activity finishes whether or not the store listing was opened.
     */
    private fun onLogoutDismissed(dialogInterface: DialogInterface) {
        finish()
    }

    override fun showSnackbar(data: SnackbarData) {
        super<ActivityHost>.showSnackbar(data)
    }

    override val containerView: ViewGroup
        get() = super<ActivityHost>.containerView

    override val hostContext: Context
        get() = super<ActivityHost>.hostContext

    override fun openScreen(vm: BaseViewModel, screen: ScreenHost) {
        super<ActivityHost>.openScreen(vm, screen)
    }

    /**
     * Opens the screen, then sends helper results into vm and vm requests into the helpers;
     * identification requests are collected from CREATED, the other flows only from STARTED.
     */
    override fun BaseViewModel.bindViewModel(screen: ScreenHost) {
        val vm = this
        openScreen(vm, screen)

        identificationViewModel.identificationResult.observe(this@BaseActivity) { identificationResult ->
            vm.emitIdentificationResult(identificationResult)
        }
        activationLauncher.activationResult.observe(this@BaseActivity) {
            vm.emitActivationResult(it)
        }
        cgpsRequester.resultFlow.collectOnLifecycle { cgpsResult ->
            vm.emitCgpsRequired(cgpsResult)
        }

        vm.identificationRequests.collectOnLifecycle(Lifecycle.State.CREATED) { request ->
            identificationViewModel.submitRequest(request)
        }

        vm.activationRequests.collectOnLifecycle {
            activationLauncher.requestActivation()
        }

        // Uses the container-specific askForCGPS overload only when fragmentContainerId is
        // non-null; otherwise the single-argument call runs.
        vm.cgpsEvents.collectOnLifecycle { cgpsData ->
            cgpsData
                .takeIf { it.fragmentContainerId != null }
                ?.let { cgpsRequester.askForCGPS(cgpsData.cgpsType, it.fragmentContainerId!!) }
                ?: cgpsRequester.askForCGPS(cgpsData.cgpsType)
        }
    }

    override val activity: AppCompatActivity
        get() = this

    /**
     * Reports route to the tracker, and a null route reports nothing; since onResume calls this,
     * each return to the foreground reports again.
     */
    fun navigateToCurrentRoute() {
        route?.let { navigator.trackScreen(it) }
    }

    /**
     * Starts the entries in list order; overrideTransition(0, 0) runs right after each start whose
     * flag is set, not once for the whole batch.
     */
    fun startActivities(activityStarts: List<ActivityStart>) {
        activityStarts.forEach {
            startActivity(activityIntentFactory.intentFor(it.moduleAction))
            if (it.overrideTransition) {
                overrideTransition(0, 0)
            }
        }
    }

    override fun closeScreen(screen: CloseScreen) {
        super<ActivityHost>.closeScreen(screen)
    }

    /**
     * Subclasses must call super so that the lifecycle logger and the upgrade-event collection get
     * registered.
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(
            LifecycleLogger(
                name = javaClass.simpleName,
                logger = crashlyticsLogger,
                hasSavedInstanceState = (savedInstanceState != null)
            )
        )

        // Collection stops below RESUMED and restarts on the next resume, so the logout dialog
        // only opens while the activity is in the foreground.
        authRepository.upgradeEvents()
            .collectOnLifecycle(Lifecycle.State.RESUMED) {
                showLogoutDialog()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes via supportFinishAfterTransition and consumes the event; other
        // items fall through to the default handling.
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Paints the system bars red while the flag is enabled
        if (featureFlags.isEnabled()) {
            window.statusBarColor = Color.RED
            window.navigationBarColor = Color.RED
        }

    }

    override fun onResume() {
        super.onResume()
        navigateToCurrentRoute()
    }

    /**
     * repeatOnLifecycle starts a new collect each time the lifecycle reaches state and cancels it
     * when it falls below; e.g. with STARTED, onStop cancels the collect and onStart begins a
     * fresh one. Collection ends for good when the activity is destroyed.
     */
    fun <T> Flow<T>.collectOnLifecycle(
        state: Lifecycle.State = Lifecycle.State.STARTED,
        collector: FlowCollector<T>
    ) {
        lifecycleScope.launch { repeatOnLifecycle(state) { collect(collector) } }
    }

    override fun showAlert(alert: AlertData) {
        super<ActivityHost>.showAlert(alert)
    }
}
