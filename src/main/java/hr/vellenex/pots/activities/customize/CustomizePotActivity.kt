/*
 * Hosts the screen for setting up a pot, either from a category with an optional beneficiary or
 * for an existing social activity, and sends the outcome back to the caller. Intent extras build
 * IxteViaViewModel, and the Compose content collects its events and screen state. handleAction
 * turns each event into a launch of the deadline, settings or congratulation screen, or into a
 * scaffold change. Those screens' replies go back into the view model or become this activity's
 * own result. The file picker callbacks feed a chosen cover image to the view model.
 */
package hr.vellenex.pots.activities.customize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.FilePickerController
import app.common.MimeType
import app.common.finishWithResult
import app.ui.components.BeneficiaryBottomModal
import app.events2.Callback
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.pots.activities.CongratulationActivity
import hr.vellenex.pots.activities.DeadlineActivity
import hr.vellenex.pots.activities.customize.IxteViaViewModel.Event2
import java.io.File
import app.navigation.NoArgsDestination
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import app.toast.SheetContentHost

class CustomizePotActivity : ScaffoldActivity(), FilePickerController.ResultListener, Callback {

    /**
     * The lazy view model gets four values in this order: activity, category, beneficiary and team
     * id. An extra the intent lacks arrives as null. A category extra of another type also becomes
     * null through the safe cast.
     */
    private val viewModel: IxteViaViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("activity"),
            intent.getParcelableExtra<Parcelable>("pot_category_extra") as? PotCategorySettings,
            intent.getParcelableExtra<Parcelable>("beneficiary"),
            intent.getStringExtra("selected_team_id_extra")
        )
    }
    /**
     * All three launchers are property initializers, so they are registered before the activity
     * starts, which AndroidX requires.
     */
    private val congratulationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onCongratulationResult(result)
    }
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onInvitationResult(result)
    }
    private val deadlineLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onDeadlineResult(it)
    }

    /**
     * Guests change only on RESULT_OK and when the reply holds a UserSelectionMetadata under
     * "user_invitation_result_key". Any other reply leaves them as they were.
     */
    private fun onInvitationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            (result.data
                ?.getParcelableExtra<Parcelable>("user_invitation_result_key") as? UserSelectionMetadata)
                ?.let {
                    viewModel.setGuests(it)
                }
        }
    }

    /**
     * Cancel shows the scaffold, and closing that scaffold calls the view model's onBackPressed.
     * Done resets the scaffold instead.
     */
    private fun handleAction(action: Event2) {
        when (action) {
            is Event2.EditDeadline -> openDeadline(action.currentDeadLine)
            is Event2.OpenSettings -> openSettings(action.settings)
            is Event2.SocialActivityOpened -> {
                // Resolves to the private one-argument overload, which finishes with RESULT_OK.
                finishWithResult(action.socialActivity)
            }

            is Event2.Done -> {
                scaffoldState.reset()
            }

            is Event2.ShareWithMate -> {
                openCongratulation(action.socialActivity, action.beneficiary)
            }

            is Event2.Cancel -> {
                scaffoldState.show(onDismiss = { viewModel.onBackPressed() })
            }

        }
    }

    /**
     * The reply is handled by onDeadlineResult.
     */
    private fun openDeadline(currentDeadline: String) {
        val intent = DeadlineActivity.createIntent(this, currentDeadline)

        deadlineLauncher.launch(intent)
    }

    /**
     * The settings intent comes from activityIntentFactory, and its reply is handled by
     * onInvitationResult.
     */
    private fun openSettings(settings: UserSelection) {
        val intent = activityIntentFactory.intentFor(settings)

        settingsLauncher.launch(intent)
    }

    private fun openCongratulation(
        socialActivity: SocialActivity,
        beneficiary: Mate?
    ) {
        val intent = CongratulationActivity.createIntent(this, socialActivity, beneficiary)

        congratulationLauncher.launch(intent)
    }

    /**
     * A cancelled reply, or one without a "deadline" string, leaves the view model's deadline
     * unchanged.
     */
    private fun onDeadlineResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        val deadline = result.data?.getStringExtra("deadline")

        if (deadline != null) {
            viewModel.setDeadline(deadline)
        }
    }

    /**
     * Passes the congratulation screen's result code and data through unchanged, using the
     * imported two-argument finishWithResult.
     */
    private fun onCongratulationResult(result: ActivityResult) {
        finishWithResult(result.resultCode, result.data)
    }

    /**
     * Uses the same "activity" key that createForActivity writes, so a caller can read the result
     * back under that name.
     */
    private fun finishWithResult(socialActivity: SocialActivity) {
        val result = Intent()
            .putExtra("activity", socialActivity)

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun displayEditPicturePopup() {
        // Shows the sheet under the "PICTURE_PICKER_TAG" fragment tag.
        activityIntentFactory.createBottomSheet(NoArgsDestination)
            .show(supportFragmentManager, "PICTURE_PICKER_TAG")
    }

    override fun onFileReady(file: File) {
        viewModel.setCoverImage(file)
    }

    override fun onTakePicture() {
        fileController.takePicture()
    }

    @Composable
    override fun SheetContentHost.Content() {
        // Events start as null, so nothing is handled until the view model emits. The effect
        // restarts only when the value changes, so a value equal to the previous one is not
        // handled again.
        val action = viewModel.events.collectAsStateWithLifecycle(initialValue = null).value
        val state = viewModel.screenState.collectAsStateWithLifecycle()

        LaunchedEffect(action) {
            action?.let {
                handleAction(it)
            }
        }
        setHeaderContent {
            // The "understood" click resets the scaffold before it notifies the view model.
            BeneficiaryBottomModal(
                description = stringResource(R.string.app_share_with_mate1, state.value.formState.beneficiaryName),
                onUnderstoodClicked = {
                    scaffoldState.reset()
                    viewModel.onUnderstoodClick()
                },
            )
        }
        val uiState = state.value
        // Callbacks are passed by position, so their order must match screenContent's parameters.
        // Back goes through the dispatcher, which reaches the callback registered in onCreate.
        screenContent(
            uiState,
            ::displayEditPicturePopup,
            viewModel::onDeadlineClick,
            viewModel::onSubmitClick,
            viewModel::setPotName,
            viewModel::setPotDescription,
            viewModel::setCgpsChecked,
            onBackPressedDispatcher::onBackPressed,
        )
    }

    companion object {
        /**
         * Builds the intent for a new pot. It has no "activity" extra, so the view model receives
         * null for it.
         */
        fun createForPotCategory(
            context: Context,
            potCategory: PotCategorySettings,
            beneficiary: Mate?,
            selectedTeamId: String
        ): Intent {
            return Intent(context, CustomizePotActivity::class.java)
                .putExtra("pot_category_extra", potCategory)
                .putExtra("beneficiary", beneficiary)
                .putExtra("selected_team_id_extra", selectedTeamId)
        }

        /**
         * The team id is the first of programIds. It is null when that list is null or empty.
         */
        fun createForActivity(context: Context, socialActivity: SocialActivity): Intent {
            return Intent(context, CustomizePotActivity::class.java)
                .putExtra("activity", socialActivity)
                .putExtra("selected_team_id_extra", socialActivity.programIds?.firstOrNull())
        }
    }

    private lateinit var fileController: FilePickerController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // Any back press finishes with RESULT_CANCELED and no data.
        onBackPressedDispatcher.addCallback {
            finishWithResult(Activity.RESULT_CANCELED, null)
        }

        // Created before openScreen so that onFileReady, onTakePicture and onChooseFromGallery never touch the
        // lateinit field uninitialised.
        fileController = FilePickerController(this, this)
        openScreen(viewModel, this)
    }

    override fun onChooseFromGallery() {
        // Limits the picker to image files. The result arrives through onFileReady.
        fileController.pickFile(fileTypes = arrayOf(MimeType.IMAGE))
    }
}
