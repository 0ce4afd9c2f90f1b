/*
 * Download failures are either a local IOException or a NetworkError from the remote call.
 */
package app.isr

import hr.vellenex.core.errors.NetworkError
import java.io.IOException

sealed class DownloadError {
    data class IO(val e: IOException) : DownloadError()
    data class Network(val e: NetworkError) : DownloadError()

}
