package app.pdfviewer.ui

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import app.result.Result2
import result.toErr
import result.toOk

/**
 * Opens PDF files with [PdfRenderer].
 */
class PdfOpener {
  /**
   * Opens a File read-only and wraps it in a [PdfRenderer].
   *
   * @param pdfFile The PDF [File].
   *
   * @return the file descriptor and the renderer if the PDF can be opened, else the exception
   * that was thrown.
   */
  fun openPdf(pdfFile: File)
    : Result2<Exception, Pair<ParcelFileDescriptor, PdfRenderer>>
  {
    return try {
      val kParcelFileDescriptor = ParcelFileDescriptor
        .open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
      // The descriptor is returned with the renderer because the renderer reads from it, so the
      // caller must keep both open until rendering ends.
      val kPdfRenderer = try {
        PdfRenderer(kParcelFileDescriptor)
      } catch (exception: Exception) {
        kParcelFileDescriptor.close()
        throw exception
      }
      Pair(kParcelFileDescriptor, kPdfRenderer).toOk()
    } catch (exception: FileNotFoundException) {
      // Any exception other than an IOException propagates instead of becoming an Err.
      exception.toErr()
    } catch (exception: IOException) {
      exception.toErr()
    }
  }
}
