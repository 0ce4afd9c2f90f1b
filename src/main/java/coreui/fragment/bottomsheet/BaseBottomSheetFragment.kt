/*
 * Builds a bottom sheet dialog and wires it into the app's screen flow. onCreate picks a regular
 * or full-screen style, and onCreateDialog returns a BottomSheetDialog that draws edge to edge
 * once attached, colors the system bars and holds the sheet below the status bar. Full-screen
 * sheets are expanded when shown. On resume any pending message goes to the tracker. On dismiss,
 * control returns to the parent fragment or to the activity's current route, and bindViewModel
 * links a BaseViewModel with the identification and activation view models.
 */
package coreui.fragment.bottomsheet

import analytics.Tracker
import app.base.ui.BaseActivity
import app.common.LifecycleLogger
import theme.BottomSheetStyles
import designsystem.color.ColorResources as ColorRes
import app.analytics.getFragmentColor
import app.profile.BaseViewModel
import app.profile.FragmentHost
import app.profile.ScreenHost
import app.logging.TaggedLogger
import app.navigation.Navigator
import app.ui.BaseFragment
import app.ui.IdentificationViewModel
import app.ui.LoadingViewModel

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * When true, status bar icons are forced dark after the day/night styling, whatever the night
 * mode.
 */
abstract class BaseBottomSheetFragment(
    private val forceDarkStatusBarIcons: Boolean = false
) : BottomSheetDialogFragment(),
    FragmentHost {

    /**
     * Both are private and read only through isFullScreen and getMessage, so subclasses change
     * behavior by overriding those methods.
     */
    private var fullScreen: Boolean = false
    private var message: String? = null
    private val logger: TaggedLogger by inject(named("CRASHLYTICS_LOGGER"))

    /**
     * Resolved from Koin with this fragment as a parameter while the instance is constructed,
     * unlike the lazily injected logger and tracker.
     */
    private val stateViewModel: IdentificationViewModel = get { parametersOf(this) }
    private val activationLauncher: LoadingViewModel = get { parametersOf(this) }

    private val navigator: Navigator = get()
    private val messageDispatcher: Tracker by inject()

    private fun applyWindowStyle(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = getFragmentColor(ColorRes.systemBars)
        window.navigationBarColor = getFragmentColor(ColorRes.systemBars)
        applyStatusBarAppearance(window)
    }

    private fun applyStatusBarAppearance(window: Window) {
        val isDark = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // A light appearance means dark icons, so day mode gets dark icons and night mode gets
        // light ones.
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = !isDark
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightNavigationBars = !isDark
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    private fun expandBottomSheet(di: DialogInterface) {
        // The cast relies on onCreateDialog always returning a BottomSheetDialog. If the sheet
        // view is missing, nothing is expanded.
        val d = di as BottomSheetDialog
        val bottomSheet =
            d.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behavior = d.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Asks the sheet's grandparent for a new layout so the expanded state is laid out at once.
        bottomSheet.parent.parent.requestLayout()
    }

    fun Window.setLightStatusBarIcons(useLightIcon: Boolean) {
        // The flag is inverted: useLightIcon true sets isAppearanceLightStatusBars false, which
        // gives light icons.
        WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = !useLightIcon
    }

    fun showPendingMessage() {
        // A null message tracks nothing.
        getMessage()?.let { messageDispatcher.trackScreen(it) }
    }

    open fun getMessage(): String? = message

    open fun isFullScreen(): Boolean = fullScreen

    protected fun getNavigator(): Navigator = navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The last argument tells the logger whether the fragment is being restored from saved
        // state.
        lifecycle.addObserver(LifecycleLogger(javaClass.simpleName, logger, savedInstanceState != null))
        // The style has to be set here, before onCreateDialog reads theme to build the dialog.
        val modeRes = when {
            isFullScreen() -> BottomSheetStyles.fullScreen
            else -> BottomSheetStyles.regular
        }
        setStyle(DialogFragment.STYLE_NORMAL, modeRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                window?.apply { applyWindowStyle(this) }
                val coordinator =
                    requireNotNull(findViewById<View>(R.id.coordinator))
                val contentContainer =
                    requireNotNull(findViewById<View>(R.id.container))
                // Default system-window padding is turned off so the insets listener below alone
                // decides the top offset.
                coordinator.fitsSystemWindows = false
                contentContainer.fitsSystemWindows = false
                // Keeps the sheet below the status bar while drawing edge to edge
                ViewCompat.setOnApplyWindowInsetsListener(coordinator) { _, insets ->
                    val statusBarInset =
                        insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    val lp = coordinator.layoutParams as ViewGroup.MarginLayoutParams
                    // For example, a 24 px status bar inset gives a 24 px top margin. The insets
                    // are returned unconsumed so child views still receive them.
                    lp.topMargin = statusBarInset
                    coordinator.layoutParams = lp
                    insets
                }
                // This runs after applyWindowStyle, so it overrides the icon choice made for the
                // night mode.
                if (forceDarkStatusBarIcons) {
                    window?.apply {
                        setLightStatusBarIcons(false)
                    }
                }
            }
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        val parentF = parentFragment
        // If a parent exists but is not a BaseFragment, neither branch acts: no screen view is
        // logged and no route is navigated.
        if (parentF != null) {
            (parentFragment as? BaseFragment)?.logScreenView()
        } else {
            (requireActivity() as? BaseActivity)?.navigateToCurrentRoute()
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        showPendingMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFullScreen()) {
            // Only full-screen sheets expand on show, and this replaces any show listener already
            // set on the dialog.
            dialog?.setOnShowListener { di -> expandBottomSheet(di) }
        }
    }

    override val fragment: Fragment get() = this

    override fun BaseViewModel.bindViewModel(currentScreen: ScreenHost) {
        val viewModel = this
        openScreen(viewModel, currentScreen)
        // Results flow in through LiveData observed with this fragment as owner. Requests flow out
        // through the collectors below.
        stateViewModel.identificationResult.observe(this@BaseBottomSheetFragment) { viewModel.emitIdentificationResult(it) }
        activationLauncher.activationResult.observe(this@BaseBottomSheetFragment) { viewModel.emitActivationResult(it) }
        // Identification requests are collected from the CREATED state, and each one is forwarded
        // as-is.
        viewModel.identificationRequests.collectOnLifecycle(
            Lifecycle.State.CREATED,
            collector = { stateViewModel.submitRequest(it) }
        )
        // Every activation request triggers requestActivation, and the emitted value itself is
        // ignored.
        viewModel.activationRequests.collectOnLifecycle {
            activationLauncher.requestActivation()
        }
    }
}
