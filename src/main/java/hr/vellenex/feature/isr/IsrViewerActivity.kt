/*
 * Shows a PDF document passed in the intent extra and lets the user export it. The view model is
 * built from that extra, and its page state, loading flag and events drive the Compose screen. An
 * ExportRequested event opens a confirmation modal in the scaffold header, where confirming calls
 * onDownloadConfirmed. A FileReady event launches the system create-document picker, and the
 * chosen Uri's output stream is passed to writeDocument.
 */
package hr.vellenex.feature.isr

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.ui.download.DownloadWarningModal
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import hr.vellenex.feature.isr.PdfDocumentViewModel.PdfViewerEvent
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle as collectWhenStarted
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.isr.IsrViewerScreen
import app.toast.SheetContentHost

/**
 * Displays an ISR PDF and supports exporting it to a user-selected location.
 */
class IsrViewerActivity : ScaffoldActivity() {
    /**
     * The extra reaches the view model's factory as a plain Parcelable, while Content casts the
     * same extra to DocumentInfo.
     */
    private val viewModel: PdfDocumentViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<Parcelable>(ISR_DOCUMENT_EXTRA))
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the result API requires.
     */
    private val saveDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
        ::saveDocumentTo,
    )

    private fun saveDocumentTo(uri: Uri?) {
        // A null Uri means the picker was cancelled, and a null stream also skips the write.
        uri?.let {
            contentResolver.openOutputStream(it)?.let { outputStream ->
                viewModel.writeDocument(outputStream)
            }
        }
    }

    @Composable
    override fun SheetContentHost.Content() {
        // Throws if the extra is missing or is not a DocumentInfo.
        val doc = intent.getParcelableExtra<Parcelable>(ISR_DOCUMENT_EXTRA) as? DocumentInfo
            ?: error("ISR should not be null to be read")

        val pageState by viewModel.pageState.collectAsStateWithLifecycle()
        // Starts at null, so neither the modal nor the effect appears before the first event.
        val events by viewModel.events.collectAsStateWithLifecycle(null)

        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()

        // Restarts for each new event and shows the scaffold only for ExportRequested.
        LaunchedEffect(events) {
            if (events is PdfViewerEvent.ExportRequested) {
                scaffoldState.show(true)
            }
        }

        // Both modal buttons reset the scaffold before anything else.
        setHeaderContent {
            if (events is PdfViewerEvent.ExportRequested) {
                DownloadWarningModal(
                    onClick = {
                        scaffoldState.reset()
                        viewModel.onDownloadConfirmed()
                    },
                    onCancelClick = { scaffoldState.reset() }
                )
            }
        }
        IsrViewerScreen(
            state = pageState,
            path = doc.name,
            onBack = onBackPressedDispatcher::onBackPressed,
            renderPage = { pageIndex, margin -> viewModel.renderPage(pageIndex, margin.value) },
            onDownloadClicked = viewModel::onDownloadClicked,
            isProcessing = isLoading,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        viewModel.bindViewModel(this)

        // Collects events only while the activity is started; ExportRequested is left to the
        // Compose UI.
        collectWhenStarted(viewModel.events) { event ->
            when (event) {
                is PdfViewerEvent.FileReady -> saveDocumentLauncher.launch(event.fileName)
                is PdfViewerEvent.ExportRequested -> Unit
            }
        }
    }

    companion object {
        /**
         * Creates an intent that opens the ISR viewer for the provided document.
         */
        fun createIntent(
            context: Context,
            documentInfo: DocumentInfo,
        ): Intent = Intent(
            context,
            IsrViewerActivity::class.java
        ).putExtra(ISR_DOCUMENT_EXTRA, documentInfo)
    }
}

/**
 * Key shared by createIntent and both reads of the extra.
 */
private const val ISR_DOCUMENT_EXTRA = "ISR_DOCUMENT_EXTRA"
