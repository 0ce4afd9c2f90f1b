package app.pdfviewer.ui

import designsystem.theme.Icon2

/**
 * States of the PDF viewer.
 */
sealed interface PdfState {
  /**
   * PDF is being opened for viewing.
   */
  data object Loading : PdfState

  /**
   * PDF viewing failed due to an error.
   */
  data object Error : PdfState

  /**
   * PDF viewing was aborted.
   */
  data object Abort : PdfState

  /**
   * PDF is ready to be viewed.
   *
   * [pageCount] number of pages in the PDF.
   * [shareState] whether the PDF can be shared.
   */
  data class Ready(
    val pageCount: Int,
    val shareState: ShareState,
  ) : PdfState {
    /**
     * Sharing exists only inside Ready, so it cannot be offered while loading, aborted or failed.
     */
    sealed interface ShareState {
      /**
       * Sharing is not available.
       */
      data object NoShare : ShareState

      /**
       * Sharing is available, shown with [icon].
       */
      data class CanShare(
        val icon: Icon2
      ) : ShareState
    }
  }
}
