/*
 * Hosts the praise form screen, with its view model built from settings passed in the fragment
 * arguments. newInstance stores the PraiseFormSettings in the bundle. On first access,
 * formViewModel reads them back and also receives the activity-scoped PraiseCreationViewModel.
 * That means one creation instance is shared across the activity and outlives this fragment.
 */
package app.praise.form

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.form.PraiseFormSettings
import hr.vellenex.praise.creation.form.PraiseFormViewModel
import hr.vellenex.praise.creation.form.Screen
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PraiseFormFragment : ScaffoldFragment() {
    private val creationViewModel by activityViewModel<PraiseCreationViewModel>()
    /**
     * If the fragment was not built by newInstance, the settings passed here are null.
     */
    private val formViewModel by viewModel<PraiseFormViewModel> { parametersOf(arguments?.getParcelable<PraiseFormSettings>(PRAISE_FORM_SETTINGS_EXTRA), creationViewModel) }

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        // Back from the screen is treated as a system back press on the activity.
        Screen(formViewModel, requireActivity().onBackPressedDispatcher::onBackPressed)
    }

    companion object {
        /**
         * newInstance writes and formViewModel reads under this key.
         */
        private const val PRAISE_FORM_SETTINGS_EXTRA = "praise_form_settings_extra"

        fun newInstance(praiseFormSettings: PraiseFormSettings) = PraiseFormFragment()
            .apply {
                arguments = bundleOf(
                    PRAISE_FORM_SETTINGS_EXTRA to praiseFormSettings
                )
            }
    }
}
