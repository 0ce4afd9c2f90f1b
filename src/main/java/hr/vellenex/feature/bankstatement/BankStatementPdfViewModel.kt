/*
 * Drives the bank statement screen. A Pager over BankStatementPagingSource supplies statements,
 * SeparatedPagingFlow adds year headers, and CombinedStateFlow pairs that paged flow with the
 * current selection in one ScreenState StateFlow. Selecting a statement downloads its PDF to a
 * file, opens it with PdfOpener and keeps the renderer and descriptor, which renderPage uses to
 * draw pages into bitmaps. selectJob lets only the latest selection store its result, and a job
 * cancelled mid-open closes what it opened.
 */
package hr.vellenex.feature.bankstatement

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.UiThread
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import app.util.DateFormatProvider
import designsystem.theme.ThemeTokens
import auth.events.downloadTo
import app.pdfviewer.ui.PdfOpener
import app.pdfviewer.ui.PdfState
import app.result.Err
import app.result.Ok
import app.wallet3.WalletRepository
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shows paged statements grouped by year and the PDF of the selected one. The renderer and
 * descriptor stay open until another statement is opened or onCleared.
 */
class BankStatementPdfViewModel(
    private val walletRepository: WalletRepository,
    private val walletId: String,
    private val pdfRendererFactory: PdfOpener,
    dateFormatProvider: DateFormatProvider,
    private val resources: Resources,
    private val fileCreator: (String, String) -> File,
    private val uriProvider: (File) -> Uri?,
) : BankStatementViewModel() {

    // Inserts a year section header before the first statement of each year
    private class SeparatedPagingFlow(
        private val flow: Flow<PagingData<BankStatementItem.Statement>>
    ) : Flow<PagingData<BankStatementItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<BankStatementItem>>) {
            // Each PagingData the Pager emits passes through SeparatedPagingCollector before
            // reaching the caller's collector.
            flow.collect(SeparatedPagingCollector(collector))
        }

        private class SeparatedPagingCollector(
            private val collector: FlowCollector<PagingData<BankStatementItem>>
        ) : FlowCollector<PagingData<BankStatementItem.Statement>> {
            override suspend fun emit(value: PagingData<BankStatementItem.Statement>) {
                val separated =
                    value.insertSeparators { before: BankStatementItem.Statement?, after: BankStatementItem.Statement? ->
                        if (after != null && (before == null || before.year != after.year)) {
                            BankStatementItem.Section(after.year.toString())
                        } else {
                            null
                        }
                    }
                collector.emit(separated)
            }
        }
    }

    /**
     * Set only when the Pager calls the factory, which happens after statements are first
     * collected. Each refresh creates a new source and replaces this one. Calling
     * reloadStatements before that throws UninitializedPropertyAccessException.
     */
    private lateinit var source: BankStatementPagingSource
    /**
     * The source requests 15 items per load whatever params.loadSize is, so the config's pageSize
     * is kept equal to it.
     */
    private val pagedStatements: Flow<PagingData<BankStatementItem>> =
        SeparatedPagingFlow(
            Pager(
                config = PagingConfig(pageSize = 15, enablePlaceholders = true),
                pagingSourceFactory = {
                    BankStatementPagingSource(
                        pageSize = 15,
                        walletRepository = walletRepository,
                        walletId = walletId,
                        dateFormatProvider = dateFormatProvider,
                        resources = resources,
                    ).also { source = it }
                }
            ).flow
        )

    /**
     * This holds the selected statement and its PDF state. Null means nothing is selected, which
     * is what clearSelection restores.
     */
    private val mutableState = MutableStateFlow<ScreenState.SelectedStatementState?>(null)

    private inner class CombinedStateFlow(
        private val flow: Flow<ScreenState.SelectedStatementState?>
    ) : Flow<ScreenState> {
        override suspend fun collect(collector: FlowCollector<ScreenState>) {
            flow.collect(CombinedStateCollector(collector))
        }

        private inner class CombinedStateCollector(
            private val collector: FlowCollector<ScreenState>
        ) : FlowCollector<ScreenState.SelectedStatementState?> {
            /**
             * Each selection change emits a new ScreenState that carries the same pagedStatements
             * instance, so only the selection part changes.
             */
            override suspend fun emit(value: ScreenState.SelectedStatementState?) {
                collector.emit(
                    ScreenState(
                        statements = pagedStatements,
                        state = value
                    )
                )
            }
        }
    }

    /**
     * Lazily starts collecting on the first subscriber and keeps going until viewModelScope ends.
     * The initial value has emptyFlow as its statements, so nothing is listed until the combined
     * flow first emits.
     */
    private val state: StateFlow<ScreenState> = CombinedStateFlow(mutableState).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = ScreenState(emptyFlow(), mutableState.value)
    )

    override val screenState: StateFlow<ScreenState>
        get() = state

    @UiThread
    private fun computePageSize(page: PdfRenderer.Page, margin: Float): Pair<Int, Int> {
        val displayMetrics = resources.displayMetrics
        // With a width of 1080 px, a 16 dp margin and density 2.75, the margins take 88 px, so
        // viewWidth is 992. A 612 by 792 page then scales by about 1.621 and becomes 1284 px tall,
        // which keeps its aspect ratio.
        val viewWidth = displayMetrics.widthPixels - (2 * margin * displayMetrics.density).roundToInt()
        val scale = viewWidth / page.width.toFloat()
        val viewHeight = (page.height * scale).roundToInt()
        return viewWidth to viewHeight
    }

    private fun renderPage(pdfRenderer: PdfRenderer, pageIndex: Int, margin: Float): Bitmap {
        val page = pdfRenderer.openPage(pageIndex)
        val (width, height) = computePageSize(page, margin)
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888,
        )
        // With a null clip and a null transform, the whole page is scaled to fill the bitmap. The
        // page is closed afterwards because PdfRenderer allows only one open page at a time.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        page.close()
        return bitmap
    }

    @UiThread
    override fun renderPage(pageIndex: Int, margin: Float): Bitmap = pdfRenderer?.run {
        renderPage(this, pageIndex, margin)
    } ?: error("Can't get a page without a PdfRenderer")

    override fun clearSelection() {
        mutableState.value = null
    }

    override fun selectStatement(statement: BankStatementItem.Statement) {
        // Cancelling the previous job keeps an older download from storing its renderer over the
        // newer selection.
        selectJob?.cancel()
        selectJob = viewModelScope.launch {
            mutableState.value = ScreenState.SelectedStatementState(statement, PdfState.Loading)
            // Download and open are chained, and an Err from either step passes through unchanged.
            // openResult is Ok only when the file was written and opened into a descriptor and
            // renderer. The file name comes from the statement title plus ".pdf".
            val openResult = when (val downloadResult =
                walletRepository.downloadFile(statement.pdfUrl).downloadTo(
                    fileCreator(statement.title, ".pdf")
                )
            ) {
                is Ok -> when (val pdfResult = pdfRendererFactory.openPdf(downloadResult.value)) {
                    is Ok -> {
                        val (descriptor, renderer) = pdfResult.value
                        Ok(
                            Triple(
                                uriProvider(downloadResult.value),
                                descriptor,
                                renderer
                            )
                        )
                    }

                    is Err -> pdfResult
                }

                is Err -> downloadResult
            }
            // An Err sets PdfState.Error only while the job is still active. Because of the
            // safe-call copy, a selection that was cleared stays null.
            when (openResult) {
                is Ok -> {
                    val (fileUri, descriptor, renderer) = openResult.value
                    // A job cancelled while opening still holds the new pair, and nothing else
                    // references it, so the pair is closed here instead of replacing the newer
                    // selection's resources.
                    if (!isActive) {
                        renderer.close()
                        descriptor.close()
                        return@launch
                    }
                    // The previous PDF is closed before the new pair is stored, so only the latest
                    // one stays open.
                    pdfRenderer?.close()
                    fileDescriptor?.close()
                    fileDescriptor = descriptor
                    pdfRenderer = renderer
                    // If clearSelection ran during the download, `it` is null and the state stays
                    // null, while the renderer is still stored for later closing.
                    mutableState.update {
                        it?.copy(
                            fileUri = fileUri,
                            pdfViewer = PdfState.Ready(
                                pageCount = renderer.pageCount,
                                shareState = PdfState.Ready.ShareState.CanShare(ThemeTokens.Icon2.Share)
                            )
                        )
                    }
                }

                is Err -> if (isActive) mutableState.update { it?.copy(pdfViewer = PdfState.Error) }
            }
        }
    }

    override fun reloadStatements() {
        // Invalidating makes the Pager call the factory again, and the new source loads from a
        // null key.
        source.invalidate()
    }

    /**
     * This is set only after a successful open in selectStatement. renderPage reads it, and
     * onCleared closes it together with fileDescriptor.
     */
    private var pdfRenderer: PdfRenderer? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var selectJob: Job? = null

    @UiThread
    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled on clear, so a selection still opening takes its cancelled
        // path and closes its own pair.
        pdfRenderer?.close()
        fileDescriptor?.close()
    }

    companion object
}
