/*
 * Fetches an encrypted document from the remote source using the sealing's otp and metadata, then
 * saves it to a fixed cache file. Remote failures become DownloadError.Network and local I/O
 * exceptions become DownloadError.IO.
 */
package app.isr

import androidx.annotation.WorkerThread
import app.remote.DocumentRemoteSource
import app.wallet3.TransactionSealing
import auth.events.downloadTo
import java.io.File
import java.io.IOException
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.toErr

class DocumentDownloader(

    private val filesVaultService: DocumentRemoteSource,
    private val cacheDir: File
) {
    @WorkerThread
    suspend fun download(
        documentId: String,
        sealing: TransactionSealing
    ): Result2<DownloadError, File> {

        val targetFile = File(cacheDir, "encrypted.tmp")
        return try {
            val response = filesVaultService.downloadDocument(
                documentId,
                sealing.otp,
                sealing.metadata
            )
            // A successful response passes through unchanged. An Err has its NetworkError wrapped,
            // so downloadTo always receives a DownloadError-typed result.
            val mapped = when (response) {
                is Ok -> response
                is Err -> Err(DownloadError.Network(response.error))
            }
            mapped.downloadTo(targetFile)

        } catch (ioError: IOException) {
            // This catches IOException thrown by the remote call or while writing the target file.
            DownloadError.IO(ioError).toErr()

        }


    }

}
