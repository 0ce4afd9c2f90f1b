/*
 * Shows a paged list of one wallet's bank statements and opens the selected statement in a PDF
 * viewer inside a sheet. The view model gets the wallet id from the launching intent, and its
 * screen state drives both the list and the viewer. When a statement is selected, the state
 * becomes non-null and the sheet is shown. Dismissing the sheet or pressing back clears the
 * selection. Sharing sends the statement's file URI to other apps.
 */
package hr.vellenex.feature.bankstatement

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.activity.ScaffoldActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pdfviewer.ui.PdfViewerScreen
import app.toast.SheetContentHost

class BankStatementListActivity : ScaffoldActivity() {

    private val viewModel: BankStatementViewModel by viewModel<BankStatementViewModel> {
        // If the intent has no wallet id extra, the view model receives null.
        parametersOf(intent.getStringExtra(WALLET_ID_EXTRA))
    }

    @Composable
    override fun SheetContentHost.Content() {
        val uiState by viewModel.screenState.collectAsStateWithLifecycle()
        val selectedState = uiState.state

        // Opens the viewer sheet whenever a statement has been selected.
        androidx.compose.runtime.LaunchedEffect(selectedState) {
            // The effect is keyed on the selection, so it runs again only when the selection
            // changes, and the dismiss action clears the selection when the sheet closes.
            if (selectedState != null) {
                scaffoldState.showWithDismissAction(viewModel::clearSelection)
            }
        }

        val pagedStatements = uiState.statements.collectAsLazyPagingItems()

        BankStatementListScreen(
            statements = pagedStatements,
            onStatementSelected = viewModel::selectStatement,
            onBack = ::finish,
            onRetry = viewModel::reloadStatements,
        )

        // The PDF viewer of the selected statement is shown in the host's body slot.
        setBodyContent {
            // While nothing is selected, the body slot stays empty.
            if (selectedState != null) {
                PdfViewerScreen(
                    screenState = selectedState.pdfViewer,
                    topBarTitle = selectedState.selectedStatement.title,
                    pageGetter = { pageIndex, margin -> viewModel.renderPage(pageIndex, margin.value) },
                    onShareClicked = {
                        selectedState.fileUri?.let { pdfUri ->
                            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "application/pdf"
                                putExtra(Intent.EXTRA_STREAM, pdfUri)
                                // Without this flag, the receiving app could not read the content
                                // URI.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            startActivity(sendIntent)
                        }
                    },
                    onBackPressed = {
                        viewModel.clearSelection()
                        scaffoldState.hideSheet()
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        private const val WALLET_ID_EXTRA = "WALLET_ID_EXTRA"

        /**
         * Builds the intent that puts in the wallet id the view model is constructed with.
         */
        fun createIntent(
            context: Context,
            walletId: String,
        ): Intent = Intent(context, BankStatementListActivity::class.java).putExtra(WALLET_ID_EXTRA, walletId)
    }
}
