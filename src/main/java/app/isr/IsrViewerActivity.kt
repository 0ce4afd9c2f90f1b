/*
 * Composes the report viewer as a full-screen, centred box that holds the PDF viewer inside a
 * loading overlay. While processing, it also shows a loader.
 */
package app.isr

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.coreui.utils.Loader
import app.pdfviewer.ui.PdfState
import app.pdfviewer.ui.PdfViewerScreen
import designsystem.compose.utils.LoadingOverlay

/**
 * The PDF viewer inside a loading overlay; onDownloadClicked is the viewer's download icon.
 */
@Composable
fun IsrViewerScreen(
    state: PdfState,
    path: String,
    onBack: () -> Unit,
    renderPage: (Int, Dp) -> Bitmap,
    onDownloadClicked: () -> Unit,
    isProcessing: Boolean
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The viewer is passed as content whether or not processing is under way, and the path
        // string becomes the top bar title.
        LoadingOverlay(
            isLoading = isProcessing,
            content = {

                PdfViewerScreen(
                    screenState = state,
                    topBarTitle = path,
                    pageGetter = renderPage,
                    onShareClicked = onDownloadClicked,
                    onBackPressed = onBack
                )

            }
        )
        // The Loader is declared after the overlay in the Box, so it draws on top, centred by
        // contentAlignment.
        if (isProcessing) {
            Loader()
        }
    }
}
