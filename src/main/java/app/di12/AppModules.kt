/*
 * Registers with Koin how to build the document key loader, downloader, decryptor and PDF opener,
 * and the two document view models. Each factory builds a new instance on every request, with its
 * arguments resolved from other modules. The view models need a runtime parameter that the caller
 * supplies with parametersOf.
 */
package app.di12

import app.isr.DocumentDecryptor
import app.isr.DocumentDownloader
import app.isr.DocumentKeyLoader
import app.pdfviewer.ui.PdfOpener
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import hr.vellenex.feature.isr.IsrPdfViewModel
import hr.vellenex.feature.isr.IsrViewModel
import hr.vellenex.feature.isr.IsrViewModelImpl
import hr.vellenex.feature.isr.PdfDocumentViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import pdf.viewer.PdfViewerLogger

val module = module {
    factory {
        DocumentKeyLoader(
            get(),
            get(),
        )
    }
    factory {
        DocumentDownloader(
            filesVaultService = get(),
            cacheDir = get(),
        )
    }
    factory { PdfOpener() }
    // Uses the same cache directory (BaseModules' File) as DocumentDownloader.
    factory { DocumentDecryptor(get()) }
    // Bound under PdfDocumentViewModel, so callers must request that type and pass a DocumentInfo;
    // the logger wraps the dependency qualified as "CRASHLYTICS_LOGGER".
    viewModel<PdfDocumentViewModel> { (uniqueness: DocumentInfo) ->
        IsrPdfViewModel(
            documentInfo = uniqueness,
            ioDispatcher = Dispatchers.IO,
            scaRepository = get(),
            isrFetcher = get(),
            isrDecryptor = get(),
            featureHelper = get(),
            pdfRendererFactory = get(),
            logger = PdfViewerLogger(get(named("CRASHLYTICS_LOGGER"))),
            resources = get(),
            opsToggles = get(),
            documentInfoRepository = get(),
        )
    }
    // The caller's Boolean parameter is passed through as canSkipList.
    viewModel<IsrViewModel> { (showFirstPage: Boolean) ->
        IsrViewModelImpl(
            canSkipList = showFirstPage,
            documentInfoRepository = get(),
        )
    }
}
