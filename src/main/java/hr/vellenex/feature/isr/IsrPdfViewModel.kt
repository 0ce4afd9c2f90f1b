/*
 * Loads one encrypted vault document, decrypts it to a file and serves its pages as bitmaps to a
 * PDF viewer, and also copies that file to a caller's stream on export. Construction starts the
 * chain: a feature check, an identification check, a sealing from the card action controller, a
 * fetch of the document and key, decryption, and finally opening a PdfRenderer that moves the page
 * state to Ready. The fields pdfFile, renderer and fileDescriptor are filled by that chain and are
 * read later by renderPage, writeDocument and onCleared, which closes them and deletes the
 * decrypted file.
 */
package hr.vellenex.feature.isr

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.annotation.RestrictTo
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.viewModelScope
import app.common.FeatureHelper
import app.featuretoggle.OpsToggle
import app.featuretoggle.RemoteToggles
import app.isr.DocumentDecryptor
import app.isr.DocumentKeyLoader
import app.pdfviewer.ui.PdfOpener
import app.pdfviewer.ui.PdfState
import app.profile.SnackbarData
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet3.CardActionController
import app.wallet3.DocumentsRepository
import app.wallet3.TransactionAction
import app.wallet3.TransactionSealing
import designsystem.theme.ThemeTokens
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import java.io.File
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.viewer.PdfViewerLogger
import kotlin.math.roundToInt

class IsrPdfViewModel(
    private val documentInfo: DocumentInfo,
    private val ioDispatcher: CoroutineDispatcher,
    private val scaRepository: CardActionController,
    private val isrFetcher: DocumentKeyLoader,
    private val isrDecryptor: DocumentDecryptor,
    private val featureHelper: FeatureHelper,
    private val pdfRendererFactory: PdfOpener,
    private val logger: PdfViewerLogger,
    private val resources: Resources,
    private val opsToggles: RemoteToggles,
    private val documentInfoRepository: DocumentsRepository
) : PdfDocumentViewModel() {

    /**
     * Set together with fileDescriptor only when openPdfRenderer succeeds, so it stays null in
     * every non-Ready state.
     */
    private var renderer: PdfRenderer? = null
    /**
     * Holds the decrypted plaintext file; it is written only after decryption succeeds and is
     * deleted in onCleared.
     */
    var pdfFile: File? = null
        private set
    private var fileDescriptor: ParcelFileDescriptor? = null

    /**
     * Starts as Loading, and each load ends in Error, Abort or Ready.
     */
    private val uiState = MutableStateFlow<PdfState>(PdfState.Loading)
    /**
     * True only while writeDocument is saving and copying.
     */
    private val loadingState = MutableStateFlow(false)

    /**
     * uiState and loadingState are declared above this block because property initializers run in
     * order, and the coroutine launched here writes uiState.
     */
    init {
        loadIsrDocument()
    }

    @UiThread
    fun loadIsrDocument() {
        viewModelScope.launch(ioDispatcher) {
            // When the feature is off, the check returns before identification, sealing or any
            // fetch runs.
            if (!featureHelper.isIsrEnabled()) {
                logger.log("ISR feature is not enabled")
                uiState.value = PdfState.Error
                return@launch
            }

            if (!checkIdentification()) {
                logger.log("Error authenticating the user")
                // Failed identification is reported as Abort rather than Error.
                uiState.value = PdfState.Abort
                return@launch
            }

            loadDocument(documentInfo.id)
        }
    }

    private fun onLatestIsrIdError() {
        logger.log("Error fetching the lase ISR id")
        uiState.value = PdfState.Error
    }

    @WorkerThread
    private suspend fun fetchAndDecryptDocument(documentId: String, sealing: TransactionSealing) {
        // The load fails on either a missing document or a null or blank key, and the decryptor is
        // not called in that case.
        val (pdfDocument, key) = isrFetcher.resolve(documentId, sealing)
        if (key.isNullOrBlank() || pdfDocument == null) {
            logger.log("Error fetching the document and/or the associated key")
            uiState.value = PdfState.Error
            return
        }

        val decryptedFile = isrDecryptor.decrypt(pdfDocument, key)

        if (decryptedFile == null) {
            uiState.value = PdfState.Error
            return
        }

        // This must be assigned before openPdfRenderer, which reads pdfFile through checkNotNull.
        pdfFile = decryptedFile
        openPdfRenderer()
    }

    @WorkerThread
    private suspend fun loadDocument(documentId: String?) {
        // A null or empty id ends the load with Error before any sealing is requested.
        if (documentId.isNullOrEmpty()) {
            onLatestIsrIdError()
            return
        }

        // A new sealing is requested on every load, and the fetch uses only an Ok result.
        val sealingResult = scaRepository.handleAction(
            TransactionAction.FILES_VAULT_ACCESS
        )

        if (sealingResult is Ok) {
            fetchAndDecryptDocument(documentId, sealingResult.value)
        }
        if (sealingResult is Err) {
            logger.log("Error generating sealing: ${sealingResult.error}")
            uiState.value = PdfState.Error
        }
    }

    @WorkerThread
    private fun openPdfRenderer() {
        val file = checkNotNull(pdfFile) {
            "PdfRendererFactory needs a non null pdf file to handle"
        }
        // On Ok, the descriptor and renderer are both kept so that onCleared can close them.
        uiState.value = when (val openResult = pdfRendererFactory.openPdf(file)) {
            is Ok -> {
                val (descriptor, pdfRenderer) = openResult.value
                fileDescriptor = descriptor
                renderer = pdfRenderer
                val pageCount = pdfRenderer.pageCount
                // The remote toggle is read once, when the document opens, so a later change shows
                // only after a reload.
                val shareState = when (opsToggles.isEnabled(OpsToggle.DownloadableISR)) {
                    true -> PdfState.Ready.ShareState.CanShare(ThemeTokens.Icon2.Download)
                    false -> PdfState.Ready.ShareState.NoShare
                }
                PdfState.Ready(
                    pageCount = pageCount,
                    shareState = shareState
                )
            }
            is Err -> PdfState.Error
        }
    }

    /**
     * The width is the screen width minus a dp margin on each side, and the height keeps the page
     * aspect ratio. For example, 1080 px wide, a margin of 16 and a density of 2.5 give 1080 − 80
     * = 1000; a 612×792 page then gives 1000 / 612 × 792 ≈ 1294.
     */
    private fun computeScaledPageSize(
        page: PdfRenderer.Page,
        margin: Float
    ): Pair<Int, Int> {
        val displayMetrics = resources.displayMetrics
        //There is a margin on each side of the view to keep in mind
        val width =
            displayMetrics.widthPixels - (2 * margin * displayMetrics.density).roundToInt()
        val height = (width.toFloat() / page.width * page.height).roundToInt()

        return Pair(width, height)
    }

    @UiThread
    override fun renderPage(pageIndex: Int, margin: Float): Bitmap {
        val pdfRenderer = checkNotNull(renderer) { "Can't get a page without a PdfRenderer" }
        // PdfRenderer allows one open page at a time, so the page is closed before returning.
        val page = pdfRenderer.openPage(pageIndex)
        val (scaledWidth, scaledHeight) = computeScaledPageSize(page, margin)
        // A new bitmap is allocated on every call, and the caller owns it.
        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        page.close()
        return bitmap
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The finally block closes both streams, so
     * the caller's stream is closed afterwards. An IOException is logged and returns false.
     */
    private suspend fun copyFile(file: File, outputStream: OutputStream): Boolean = try {
        withContext(ioDispatcher) {
            val inputStream = file.inputStream()
            try {
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } finally {
                inputStream.close()
                outputStream.close()
            }
            true
        }
    } catch (e: IOException) {
        logger.log("Error copying file: $e")
        false
    }

    override val pageState = uiState

    override val isLoading = loadingState

    override fun onDownloadClicked() {
        viewModelScope.launch {
            events.emit(PdfViewerEvent.ExportRequested())
        }
    }

    override fun writeDocument(outputStream: OutputStream) {
        viewModelScope.launch {
            // Without a decrypted file the method returns before the loading flag is set.
            val file = pdfFile ?: return@launch
            loadingState.value = true
            // The copy to the caller's stream only happens if the repository save succeeds; a
            // failed save is logged and nothing is written.
            val saveResult = documentInfoRepository.saveDocument(documentInfo.id)

            if (saveResult is Err) {
                logger.log(saveResult.error.toString())
            }
            if (saveResult is Ok) {
                // The copy runs only when the save succeeds, and its result picks the success or
                // error snackbar.
                val copyFileResult = copyFile(file = file, outputStream = outputStream)
                if (copyFileResult) {
                    val successMsg = resources.getString(StringResources.documentSaved)
                    emitSnackbar(
                        SnackbarData(
                            message = successMsg,
                            durationInMs = 5000L
                        )
                    )
                } else {
                    emitSnackbar(SnackbarData(isError = true))
                }
            }

            // Only NetworkError failures reach the user as an error; other save errors are only
            // logged.
            val networkError = (saveResult as? Err)?.error as? NetworkError
            if (networkError != null) {
                showNetworkError(networkError, false)
            }
            // Reset on both the Ok and Err paths, after any network error has been shown.
            loadingState.value = false
        }
    }

    override fun onDownloadConfirmed() {
        viewModelScope.launch {
            // The event carries the document's name, which the collector receives with it.
            events.emit(PdfViewerEvent.FileReady(documentInfo.name))
        }
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @UiThread
    override fun onCleared() {
        super.onCleared()
        // The renderer is closed before the descriptor it reads from, and the decrypted file is
        // removed afterwards.
        renderer?.close()
        fileDescriptor?.close()
        val file = pdfFile
        if (file != null && file.exists()) file.delete()
    }

    /**
     * With no replay or buffer, emit waits for active collectors, and events emitted while nobody
     * collects are lost.
     */
    override val events = MutableSharedFlow<PdfViewerEvent>()
}
