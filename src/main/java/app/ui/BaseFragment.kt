/*
 * Gives fragments identification, activation and CGPS collaborators resolved from the Koin scope,
 * each parameterised with the fragment itself. bindViewModel links them to a BaseViewModel in both
 * directions, tied to the view lifecycle. The fragment also adds lifecycle logging on create and
 * reports its screen name on every resume.
 */
package app.ui

import android.os.Bundle
import analytics.Tracker
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.common.LifecycleLogger
import org.koin.android.ext.android.getKoinScope
import app.logging.TaggedLogger
import org.koin.core.parameter.parametersOf
import app.profile.BaseViewModel
import app.profile.FragmentHost
import app.profile.ScreenHost
import org.koin.core.qualifier.named

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
abstract class BaseFragment : Fragment(), FragmentHost {

    open val screenName: String? = null
    /**
     * Resolved in the property initialiser, so the Koin scope lookup runs while the fragment is
     * being constructed.
     */
    private val identificationViewModel: IdentificationViewModel =
        getKoinScope().get(IdentificationViewModel::class, null) { parametersOf(this) }
    private val activationLauncher: LoadingViewModel =
        getKoinScope().get(LoadingViewModel::class, null) { parametersOf(this) }
    private val cgpsRequester: CgpsRequester =
        getKoinScope().get(CgpsRequester::class, null) { parametersOf(this) }

    protected val analyticsTracker: Tracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(Tracker::class, null, null)
    }

    // The qualifier is resolved eagerly, the logger itself on first use
    val logger: TaggedLogger by named("CRASHLYTICS_LOGGER").let { qualifier ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get(TaggedLogger::class, qualifier, null)
        }
    }

    /**
     * Call this only while the view exists, because viewLifecycleOwner throws before onCreateView
     * and after onDestroyView.
     */
    override fun BaseViewModel.bindViewModel(screen: ScreenHost) {
        val vm = this
        openScreen(vm, screen)
        identificationViewModel.identificationResult.observe(viewLifecycleOwner) { result ->
            vm.emitIdentificationResult(result)
        }
        activationLauncher.activationResult.observe(viewLifecycleOwner) { isOn ->
            vm.emitActivationResult(isOn)
        }
        cgpsRequester.resultFlow.collectOnLifecycle {
            vm.emitCgpsRequired(it)
        }
        // Identification requests are collected from the CREATED state, while the other flows use
        // collectOnLifecycle's default state.
        vm.identificationRequests.collectOnLifecycle(Lifecycle.State.CREATED) {
            identificationViewModel.submitRequest(it)
        }
        vm.activationRequests.collectOnLifecycle {
            activationLauncher.requestActivation()
        }
        // When fragmentContainerId is null, the call leaves it out, so the requester's own default
        // applies.
        vm.cgpsEvents.collectOnLifecycle { cgpsData ->
            cgpsData.fragmentContainerId
                ?.let { cgpsRequester.askForCGPS(cgpsData.cgpsType, it) }
                ?: cgpsRequester.askForCGPS(cgpsData.cgpsType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState != null tells the logger whether the fragment is being restored from
        // saved state.
        lifecycle.addObserver(
            LifecycleLogger(this::class.java.simpleName, logger, savedInstanceState != null),
        )
    }

    override fun onResume() {
        super.onResume()

        logScreenView()
    }

    /**
     * Does nothing while screenName is null, which is the default, so only subclasses that
     * override it report a screen.
     */
    fun logScreenView() {
        screenName?.let {
            analyticsTracker.trackScreen(it)
        }
    }

    override val fragment: Fragment
        get() = this
}
