/*
 * Base screen for request forms that can pick an address and attach files, leaving the form logic
 * to subclasses. handleAction dispatches the UI events. Opening the upload menu remembers the
 * attachment item. The picture and gallery callbacks then use that item's position, and
 * onFileReady hands the file with that item to attachFile. Dismiss and cancel open the result
 * screen, and an OK from it finishes this activity with OK. An OK from the address picker delivers
 * an Address to onAddressSelected.
 */
package hr.vellenex.wallet.request

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.activity.ScaffoldActivity
import app.common.FilePickerController
import app.common.MimeType
import app.common.finishWithResult
import app.events2.Callback
import hr.vellenex.core.remotemodels.activities.Address
import app.navigation.NoArgsDestination
import app.navigation.PlacePicker
import app.resources2.StringResources
import java.io.File

abstract class AttachmentRequestActivity : ScaffoldActivity(), FilePickerController.ResultListener, Callback {
    /**
     * Subclasses must assign this before a picture or gallery callback fires; otherwise the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    protected lateinit var getFileController: FilePickerController
    /**
     * Stays null until OpenUploadFileMenu runs, so onTakePicture, onChooseFromGallery and
     * onFileReady do nothing before then; each later menu opening replaces it.
     */
    private var attachment: ItemAttachment? = null

    protected fun launchAddressPicker() {
        // RESULT_ADDRESS is passed in the request and read back from the result in onAddressResult
        // under the same key.
        val request = PlacePicker(true, true, RESULT_ADDRESS)
        addressLauncher.launch(activityIntentFactory.intentFor(request))
    }

    /**
     * Both launchers are registered as property initializers, so registration happens during
     * construction, before the activity is started, as AndroidX requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onAttachmentResult(it)
        }

    private val addressLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onAddressResult(it)
        }

    private fun onAddressResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        // Anything that is not an Address under the key is ignored
        val address = result.data?.getParcelableExtra<Parcelable>(RESULT_ADDRESS) as? Address
        address?.let(::onAddressSelected)
    }

    private fun onAttachmentResult(result: ActivityResult) {
        // Any result code other than OK from the result screen leaves this activity open.
        if (result.resultCode != RESULT_OK) return
        finishWithResult(RESULT_OK)
    }

    override fun onFileReady(file: File) {
        attachment?.let {
            attachFile(file, it)
        }
    }

    override fun onTakePicture() {
        attachment?.let {
            getFileController.takePicture(it.position)
        }
    }

    override fun onChooseFromGallery() {
        attachment?.let {
            // The picker is limited to images and PDFs; the attachment's position travels with the
            // request.
            getFileController.pickFile(it.position, arrayOf(MimeType.IMAGE, MimeType.PDF))
        }
    }

    abstract fun attachFile(file: File, attachment: ItemAttachment)

    abstract fun createResultIntent(): Intent?

    abstract fun onAddressSelected(address: Address)

    protected fun handleAction(action: AttachmentEvent) {
        when (action) {
            AttachmentEvent.DismissEvent -> {
                // Dismiss and Cancel differ only in the title shown; createResultIntent may return
                // null, which is passed through as is.
                val intent = RequestResultActivity.createIntent(
                    this,
                    createResultIntent(),
                    StringResources.dismissResultTitle,
                )
                resultLauncher.launch(intent)
            }

            AttachmentEvent.CancelEvent -> {
                val intent = RequestResultActivity.createIntent(
                    this,
                    createResultIntent(),
                    StringResources.cancelResultTitle,
                )
                resultLauncher.launch(intent)
            }

            is AttachmentEvent.OpenUploadFileMenu -> {
                attachment = action.item
                activityIntentFactory.createBottomSheet(NoArgsDestination)
                    .show(supportFragmentManager, "BOTTOM_SHEET")
            }

            AttachmentEvent.RetryEvent -> {
                // Nothing is re-uploaded here; in this class the file picker reopens only through
                // onChooseFromGallery.
                scaffoldState.showWithDismissAction()
            }
        }
    }

    companion object {
        private const val RESULT_ADDRESS = "result_address"
    }
}
