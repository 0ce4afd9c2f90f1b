/*
 * Hosts the user-profile editing screen and links it to the view model. The Compose content
 * renders the view model's state, and UI callbacks go back to it. Tapping the avatar offers a
 * camera-or-gallery choice through the file picker, and the chosen file is uploaded.
 * Re-authentication events from the view model open the password or email OTP screens, and their
 * successful results are passed back to the view model.
 */
package hr.vellenex.profile.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.FilePickerController
import app.common.MimeType
import app.resources2.R
import app.toast.SheetContentHost
import editprofile.ui.EditUserProfileScreen
import app.profile.ProfileViewModel as EditUserProfileViewModel
import hr.vellenex.profile.password.EditPasswordActivity
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditUserProfileActivity : ScaffoldActivity(), FilePickerController.ResultListener {

    /**
     * Koin supplies this view model, and the Compose content, picker callbacks and result handlers
     * all share it.
     */
    private val viewModel: EditUserProfileViewModel by viewModel()

    /**
     * The picker hands over the captured or picked image here, and it goes straight to upload.
     */
    override fun onFileReady(file: File) {
        viewModel.uploadProfilePicture(file)
    }

    override fun onUriReady(uri: Uri) {
        super.onUriReady(uri)
    }

    override fun onError(e: Exception?) {
        super.onError(e)
    }

    /**
     * This activity is both the picker's host and its result listener, so the picker reports back
     * through onFileReady and the other overrides above.
     */
    private val imagePicker = FilePickerController(this, this)

    @Composable
    override fun SheetContentHost.Content() {
        // The state is collected only while the lifecycle is at least STARTED, so the screen
        // recomposes on each new state.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        EditUserProfileScreen(
            profileUser = uiState.profileUser,
            isEnabled = uiState.canEditName,
            showLastName = uiState.showJobTitle,
            showSaveButton = uiState.showSaveButton,
            showProgress = uiState.isLoading,
            onBackPressed = onBackPressedDispatcher::onBackPressed,
            onFieldUpdated = viewModel::updateField,
            onAvatarClicked = ::startChangePicture,
            onSaveButtonClicked = viewModel::saveProfile
        )
    }

    private fun startChangePicture() {
        // The chosen item index matches the array order, so 0 means camera and 1 means gallery.
        AlertDialog.Builder(this)
            .setTitle(R.string.edit_profile_picture_title)
            .setItems(arrayOf(getString(R.string.edit_profile_picture_camera), getString(R.string.edit_profile_picture_gallery))) { _, w ->
                when (w) {
                    0 -> imagePicker.takePicture()
                    1 -> imagePicker
                        .pickFile(fileTypes = arrayOf(MimeType.IMAGE))
                }
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Re-authentication steps requested by the view model open their own screens
        viewModel.events.collectOnLifecycle { step ->
            if (step == EditUserProfileViewModel.ReauthStep.UpdatePassword) {
                // Launching is safe here because both launchers were registered during
                // construction, before the activity started.
                editPasswordLauncher.launch(EditPasswordActivity.createIntent(this))
            } else if (step == EditUserProfileViewModel.ReauthStep.EmailValidation) {
                emailValidationLauncher.launch(EmailOtpActivity.createIntent(this))
            }
        }

        viewModel.loadProfile()
        viewModel.bindViewModel(this)
    }

    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val emailValidationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onEmailValidationResult
    )

    private val editPasswordLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onEditPasswordResult)

    private fun onEditPasswordResult(result: ActivityResult) {
        // A cancelled or failed password change is ignored and the view model is not notified.
        if (result.resultCode == RESULT_OK) {
            viewModel.onPasswordUpdated()
        }
    }

    private fun onEmailValidationResult(result: ActivityResult) {
        // The OTP screen passes its result back in the RESULT_DETAILS extra
        val otp = result.data?.getStringExtra("RESULT_DETAILS")
        // The code is forwarded only when the screen returned RESULT_OK and the code is not blank,
        // so a result of "  " is dropped.
        if (result.resultCode == RESULT_OK && otp != null && otp.isNotBlank()) {
            viewModel.verifyOtp(otp)
        }
    }

    companion object {

        /**
         * Builds a plain explicit intent with no extras, because the screen loads its own data in
         * onCreate.
         */
        fun createIntent(context: Context) = Intent(
            context,
            EditUserProfileActivity::class.java
        )
    }
}
