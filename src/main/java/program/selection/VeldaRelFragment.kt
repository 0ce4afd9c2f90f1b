/*
 * Shows a Compose screen for picking one ProgramEntity from a list and returns the pick to the
 * caller through the Fragment Result API. newInstance stores the request key and the list in the
 * arguments. The lazily created view model receives that list as a Koin parameter, and
 * onViewCreated collects its state, publishing a result whenever a Result state arrives. Arguments
 * must therefore be set before the view model is first touched.
 */
package program.selection

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.di.owners.getKoinScope
import org.koin.core.parameter.parametersOf
import app.di.viewmodel.createViewModel
import app.logging.Logger
import app.veldarel.VeldaRelViewModel
import app.veldarel.VeldaRelViewModel.VeldaRelState
import app.ui.BaseFragment
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.program.ProgramEntity

class VeldaRelFragment : BaseFragment() {
    /**
     * Built on first access with no locking, which is fine only because fragment callbacks run on
     * the main thread; without arguments the list parameter is null, and the second parameter is
     * always null.
     */
    private val viewModel: VeldaRelViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(
            VeldaRelViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = {
                // The typed getter is only available from API 33 on
                val selectableEntities = arguments?.let {
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelableArrayList(SELECTABLE_ENTITIES_EXTRA, ProgramEntity::class.java)
                    } else {
                        it.getParcelableArrayList<ProgramEntity>(SELECTABLE_ENTITIES_EXTRA)
                    }
                }
                parametersOf(selectableEntities, null)
            }
        )
    }

    private fun publishResult(program: ProgramEntity) {
        // A missing key becomes an empty string; the error is only logged and the result is still
        // sent under that empty key.
        val requestKey = requireArguments().getString(REQUEST_KEY_VALUE_EXTRA).orEmpty()
        if (requestKey.isBlank()) { Logger.error("requestKey is empty") }
        // The request key doubles as the bundle entry name, so the listener must read the program
        // back with the same key it registered.
        setFragmentResult(requestKey, bundleOf(requestKey to program))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.uiState.collectOnLifecycle {
            // Only Result states publish, and each Result emitted publishes again, so the caller
            // can receive more than one result.
            when (it) {
                is VeldaRelState.Result -> {
                    publishResult(it.program)
                }
                else -> {
                    return@collectOnLifecycle
                }
            }
        }
        openScreen(viewModel, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(inflater.context).apply {
        setContent {
            DSTheme {
                val vm = viewModel

                val requireActivity = requireActivity()
                // The back action goes to the activity's dispatcher, so registered back callbacks
                // run before the default back handling.
                screen(vm, requireActivity.onBackPressedDispatcher::onBackPressed)
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and the readers above; renaming one side alone makes
         * the list or the key read back as null.
         */
        private const val SELECTABLE_ENTITIES_EXTRA = "SELECTABLE_ENTITIES_EXTRA"
        private const val REQUEST_KEY_VALUE_EXTRA = "REQUEST_KEY_VALUE_EXTRA"

        fun newInstance(requestKey: String, programs: List<ProgramEntity>) =
            VeldaRelFragment().apply {
                // bundleOf would store the list as Serializable, which getParcelableArrayList can't read back.
                arguments = bundleOf(REQUEST_KEY_VALUE_EXTRA to requestKey).apply {
                    putParcelableArrayList(SELECTABLE_ENTITIES_EXTRA, ArrayList(programs))
                }
            }
    }
}
