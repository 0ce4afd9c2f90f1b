/*
 * Drives a form for creating or editing a gathering. The arguments bundle carries either a
 * category plus optional earlier activity data, or an existing activity, and those parcelables
 * become the view model's parameters. The view model emits display events, which this fragment
 * turns into launches of the date form or the place picker, or into submission to the host
 * activity. Date, address and cover-file results flow back into the view model. Final creation or
 * edit data is handed to the host through ActivityCoverListener.
 */
package activity.creation

import activity.creation.ActivityEditorViewModel.DisplayEvent
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import app.common.FilePickerController
import app.logging.Logger
import app.navigation.Navigator
import app.navigation.PlacePicker
import app.profile.SnackbarData
import app.resources2.R
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.event.gathering.creation.form.date.GatheringDateFormActivity
import java.io.File
import java.time.OffsetDateTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GatheringFormFragment
    : FilePickerController.ResultListener, ScaffoldFragment() {

    companion object {

        /**
         * Creation mode: extra_existing is never set, so the view model receives null for it, and
         * socialActivityData may itself be null.
         */
        fun newInstance(
            category: GatheringCategorySettings,
            socialActivityData: SocialActivityData?
        ): GatheringFormFragment {
            return GatheringFormFragment().apply {
                arguments = bundleOf(
                    "extra_category" to category,
                    "extra_previous_activity_data" to socialActivityData,
                )
            }
        }

        /**
         * Edit mode: only extra_existing is set, so the category and previous-data parameters
         * reach the view model as null.
         */
        fun newInstanceForEdit(existing: SocialActivity): GatheringFormFragment {
            return GatheringFormFragment().apply {
                arguments = bundleOf(
                    "extra_existing" to existing,
                )
            }
        }
    }

    // dependencies

    private val viewModel: ActivityEditorViewModel by viewModel {
        // These keys must match the ones written by newInstance and newInstanceForEdit; absent
        // arguments become null, and the parameters are passed by position in this order.
        parametersOf(
            arguments?.getParcelable<SocialActivity>("extra_existing"),
            arguments?.getParcelable<GatheringCategorySettings>("extra_category"),
            arguments?.getParcelable<SocialActivityData>("extra_previous_activity_data"),
        )
    }

    private val placePicker by inject<Navigator>()

    // activity results

    private val dateResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onDateResult
    )

    // Both launchers are created as property initializers because AndroidX requires registration
    // before the fragment reaches STARTED.
    private val placeResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onPlaceResult
    )

    private fun onDateResult(result: ActivityResult) {
        val intent = result.data
        // Cancelled results, or results without data, leave the view model untouched.
        if (result.resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 adds the typed getSerializableExtra; older versions use the deprecated call
            // with a safe cast, so a missing or mistyped extra arrives at setDateRange as null.
            val start = if (Build.VERSION.SDK_INT >= 33)
                intent.getSerializableExtra("result_starts_on", OffsetDateTime::class.java)
            else @Suppress("DEPRECATION") intent.getSerializableExtra("result_starts_on") as? OffsetDateTime

            val end = if (Build.VERSION.SDK_INT >= 33)
                intent.getSerializableExtra("result_ends_on", OffsetDateTime::class.java)
            else @Suppress("DEPRECATION") intent.getSerializableExtra("result_ends_on") as? OffsetDateTime

            viewModel.setDateRange(start, end)
        }
    }

    private fun onPlaceResult(result: ActivityResult) {
        val intent = result.data
        // The extra is read before the result code is checked; the address is applied only when
        // the result is OK and the parcelable really is an Address.
        val address = intent?.getParcelableExtra<Parcelable>("result_address") as? Address
        if (result.resultCode == Activity.RESULT_OK && address != null) {
            viewModel.updateAddress(address)
        }
    }

    // events

    override fun onFileReady(file: File) = viewModel.updateCoverFile(file)

    // The exception is not inspected, so every picker failure shows the same error snackbar.
    override fun onError(exception: Exception?) {
        showSnackbar(SnackbarData(messageResId = R.string.social_activity_cover_snackbar, isError = true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is set up before bindViewModel is called below. Each event type maps to
        // exactly one screen launch or one submission.
        viewModel.events.collectOnLifecycle {
            when (it) {
                is DisplayEvent.DisplayDateSelector -> {

                    val intent = GatheringDateFormActivity.createIntent(
                        requireContext(), it.start, it.end
                    )

                    dateResultLauncher.launch(intent)
                }

                DisplayEvent.DisplayIdle -> {

                    // resultKey must equal the extra name that onPlaceResult reads; changing one
                    // requires changing the other.
                    val inputs = PlacePicker(false, resultKey = "result_address")
                    val intent = placePicker.intentFor(inputs)
                    placeResultLauncher.launch(intent)
                }

                is DisplayEvent.DisplayResultCreation -> {
                    submitCreation(coverFile = it.coverFile, socialActivityData = it.activity)
                }

                is DisplayEvent.DisplayResultEdition -> {
                    submitEdition(coverFile = it.coverFile, socialActivityData = it.activity)
                }
            }
        }
        viewModel.bindViewModel(this)
    }

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        // Back clicks go through the activity's dispatcher, so any registered back callbacks still
        // run.
        val dispatcher = requireActivity().onBackPressedDispatcher
        screen(
            viewModel = viewModel,
            onCoverClick = ::onUpdatePictureClicked,
            onBackClick = dispatcher::onBackPressed,
        )
    }

    // component events

    private fun onUpdatePictureClicked() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.social_activity_source_title)
            .setItems(arrayOf(
                getString(R.string.social_activity_source_camera),
                getString(R.string.social_activity_source_gallery),
            )) { _, which ->
                (requireActivity() as? ActivityCoverListener)?.apply {
                    // Item 0 is the camera entry and passes false; item 1, the gallery entry,
                    // passes true. If the host is not an ActivityCoverListener, the choice is
                    // dropped.
                    setPickerVisible(which != 0)
                }
            }
            .show()
    }

    private fun submitEdition(socialActivityData: SocialActivityData, coverFile: File?) {
        val listener = requireActivity() as? ActivityCoverListener
        // apply returns the listener, so the log fallback runs only when the host activity does
        // not implement ActivityCoverListener.
        listener?.apply {
            onEditionSubmitted(socialActivityData, coverFile)
        } ?: Logger.log("Form listener is not listened")
    }

    private fun submitCreation(socialActivityData: SocialActivityData, coverFile: File?) {
        val listener = requireActivity() as? ActivityCoverListener
        // Uses the same dispatch as submitEdition but calls onCreationSubmitted; coverFile may be
        // null.
        listener?.apply {
            onCreationSubmitted(socialActivityData, coverFile)
        } ?: Logger.log("Form listener is not listened")
    }
}
