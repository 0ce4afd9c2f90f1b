/*
 * Declares the state and actions that the statements screen needs. screenState carries the paged
 * statement flow together with the optional selected statement, whose PDF is drawn one page at a
 * time through renderPage.
 */
package hr.vellenex.feature.bankstatement

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.pdfviewer.ui.PdfState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The wallet's bank statements screen: the paged statements, and the PDF of the one selected.
 */
abstract class BankStatementViewModel : ViewModel() {
    abstract val screenState: StateFlow<ScreenState>

    abstract fun renderPage(pageIndex: Int, margin: Float): Bitmap
    abstract fun clearSelection()
    abstract fun selectStatement(statement: BankStatementItem.Statement)
    /** Loads the statements again. */
    abstract fun reloadStatements()

    data class ScreenState(
        val statements: Flow<PagingData<BankStatementItem>>,
        val state: SelectedStatementState?,
    ) {
        // fileUri defaults to null, so a selection can be held before a file Uri is known.
        data class SelectedStatementState(
            val selectedStatement: BankStatementItem.Statement,
            val pdfViewer: PdfState,
            val fileUri: Uri? = null,
        )
    }
}
