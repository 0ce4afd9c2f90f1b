/*
 * Declares the contract a PDF viewer screen binds to: page and loading state as StateFlows,
 * one-off viewer events, page rendering to a Bitmap, writing the document to a stream, and a
 * two-step download that is clicked and then confirmed.
 */
package hr.vellenex.feature.isr

import android.graphics.Bitmap
import app.pdfviewer.ui.PdfState
import app.profile.BaseViewModel
import java.io.OutputStream
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PdfDocumentViewModel : BaseViewModel(){

    abstract val pageState : StateFlow<PdfState>
    abstract val isLoading: StateFlow<Boolean>
    abstract val events: SharedFlow<PdfViewerEvent>
    abstract fun renderPage(pageIndex: Int, margin: Float): Bitmap
    abstract fun writeDocument(outputStream: java.io.OutputStream)

    abstract fun onDownloadClicked()
    abstract fun onDownloadConfirmed()

    sealed interface PdfViewerEvent{
        class FileReady(val fileName: String) : PdfViewerEvent
        class ExportRequested : PdfViewerEvent
    }
}
