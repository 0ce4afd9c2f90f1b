/*
 * Hosts the support-request sheet. The activity builds a Koin view model from the operation in its
 * intent, renders the view model's state with RequestSupportScreen, and sends user actions back to
 * it. View model events go to handleAction, while file and address picks made through the base
 * class arrive at attachFile and onAddressSelected.
 */
package hr.vellenex.wallet.request.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.FilePickerController
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.wallet.request.AttachmentRequestActivity
import hr.vellenex.wallet.request.ItemAttachment
import app.analytics.enableEdgeToEdge
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import java.io.File

class RequestSupportActivity : AttachmentRequestActivity() {

    companion object {
        /**
         * The operation is stored under the "OPERATION" key, which the view model factory below
         * reads, so both places must change together.
         */
        fun createIntent(context: Context, operation: Operation) = Intent(context, RequestSupportActivity::class.java).apply {
            putExtra("OPERATION", operation)
        }
    }

    private val viewModel by viewModel<RequestSupportViewModel> {
        // The extra is read as a generic Parcelable, so when it is missing the view model gets
        // null as its parameter.
        parametersOf(intent.getParcelableExtra<Parcelable>("OPERATION") as? Parcelable)
    }

    @Composable
    override fun SheetContentHost.Content() {
        val requestState = viewModel.events.collectAsStateWithLifecycle(null)
        val state = viewModel.state.collectAsStateWithLifecycle()

        // The effect is keyed on the latest event, so handleAction runs only when the value
        // changes; the initial null is skipped.
        LaunchedEffect(requestState.value) {
            requestState.value?.let { handleAction(it) }
        }

        RequestSupportScreen(
            state = state.value,
            onMerchantChanged = { launchAddressPicker() },
            onDescriptionChanged = viewModel::setDescription,
            onRemoveAttachment = { viewModel.removeAttachment(it.attachmentId) },
            onSubmitTap = viewModel::sendRequest,
            onBackPress = { finish() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        getFileController = FilePickerController(this, this)
        observeViewModel(viewModel, this)
    }

    override fun createResultIntent(): Intent? = null

    /**
     * Picked files are tracked by the attachment's id, which is the same id that
     * onRemoveAttachment passes to removeAttachment.
     */
    override fun attachFile(file: File, attachment: ItemAttachment) {
        viewModel.attachFile(file, attachment.attachmentId)
    }

    override fun onAddressSelected(address: Address) {
        viewModel.setMerchantAddress(address)
    }
}
