/*
 * Shows a bottom sheet where the user picks one program from a list passed in through the
 * arguments. The view model is built from those arguments. Its state flow either fills the adapter
 * or, on a Result state, stores the chosen program and dismisses the sheet. A row tap goes to the
 * view model and does not close the sheet itself. Every dismissal sends the stored bundle as a
 * fragment result under the caller's request key, so a cancelled sheet sends an empty bundle.
 */
package app.programselect

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.analytics.setImeBottomListener
import app.logging.Logger
import app.veldarel.VeldaRelViewModel
import coreui.flow.FlowCollectors
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.program.databinding.BottomSheetVeldaRelBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VeldaRelSheet : ViewBindingBottomSheetFragment<BottomSheetVeldaRelBinding>() {

    override val bindingClass = BottomSheetVeldaRelBinding::class.java

    /**
     * The parameters are, in order, the selectable list and the preselected program, and either is
     * null when the arguments or the key are missing. On API 33 and later the typed
     * getParcelableArrayList is used, and older versions fall back to the deprecated untyped call.
     */
    private val viewModel by viewModel<VeldaRelViewModel>(
        parameters = {
            parametersOf(
                arguments?.let {
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelableArrayList(SELECTABLE_ENTITIES_EXTRA, ProgramEntity::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableArrayList<ProgramEntity>(SELECTABLE_ENTITIES_EXTRA)
                    }
                },
                arguments?.getParcelable<ProgramEntity>(SELECTED_ENTITIES_EXTRA)
            )
        }
    )

    private val adapter = ProgramListAdapter(listener = ::onTeamSelected)

    /**
     * Starts empty and is replaced only in setResultAndDismiss, so a dismissal without a choice
     * delivers an empty bundle.
     */
    private var result: Bundle = bundleOf()

    companion object {
        fun newInstance(
            requestKey: String,

            selectableProgramList: List<ProgramEntity>,
            selectedProgramEntity: ProgramEntity?,
        ) = VeldaRelSheet().apply {
            // bundleOf would store the list as Serializable, which getParcelableArrayList can't read back.
            arguments = bundleOf(
                SELECTED_ENTITIES_EXTRA to selectedProgramEntity,
                REQUEST_KEY_VALUE_EXTRA to requestKey,
            ).apply { putParcelableArrayList(SELECTABLE_ENTITIES_EXTRA, ArrayList(selectableProgramList)) }
        }
    }

    private fun onTeamSelected(program: ProgramEntity) {
        viewModel.selectProgram(program)
    }

    /**
     * The program is stored under the request key string itself, so the caller must read it with
     * that same key. A blank key is only logged and does not stop the result.
     */
    private fun setResultAndDismiss(program: ProgramEntity) {
        val requestKey = requireArguments().getString(REQUEST_KEY_VALUE_EXTRA).orEmpty()
        if (requestKey.isBlank()) {
            Logger.error("requestKey is empty")
        }
        result = bundleOf(requestKey to program)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val requestKey = requireArguments().getString(REQUEST_KEY_VALUE_EXTRA).orEmpty()
        if (requestKey.isBlank()) {
            Logger.error("requestKey is empty")
        }
        setFragmentResult(
            requestKey,
            result,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        // Adds bottom padding equal to the IME inset so the last rows stay above the keyboard.
        view.setImeBottomListener { imeBottom ->
            binding.programList.setPadding(
                binding.programList.paddingLeft,
                binding.programList.paddingTop,
                binding.programList.paddingRight,
                imeBottom
            )
        }

        binding.programList.adapter = adapter

        FlowCollectors.OnLifecycle.collect(this, viewModel.uiState) { uiState ->
            when (uiState) {
                is VeldaRelViewModel.VeldaRelState.Result -> {
                    setResultAndDismiss(uiState.program)
                }

                is VeldaRelViewModel.VeldaRelState.SelectableList -> {
                    adapter.submitList(uiState.selectableList)
                }
            }
        }

        viewModel.bindViewModel(this)
    }

}

/**
 * Argument keys used only inside this file.
 */
private const val SELECTABLE_ENTITIES_EXTRA = "SELECTABLE_ENTITIES_EXTRA"
private const val SELECTED_ENTITIES_EXTRA = "SELECTED_ENTITIES_EXTRA"
private const val REQUEST_KEY_VALUE_EXTRA = "REQUEST_KEY_VALUE_EXTRA"
