/*
 * Streams an HTTP response body into a file with Okio; an Err result passes through untouched and
 * an Ok becomes the written file.
 */
package auth.events

import app.result.Err
import app.result.Ok
import app.result.Result2
import java.io.File
import java.io.FileNotFoundException
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

fun <ERR : Any> Result2<ERR, ResponseBody>.downloadTo(
    file: File,
): Result2<ERR, File> =
    when (this) {
        is Err -> this
        is Ok -> {
            // Write exceptions are not caught here, so they propagate instead of turning into an
            // Err.
            value.writeBody(file)
            Ok(file)
        }
    }

@Throws(FileNotFoundException::class)
fun ResponseBody.writeBody(file: File) {
    val sink = file.sink().buffer()
    // Both the source and the sink are closed by use, even when writing throws.
    source().use { source -> sink.use { it.writeAll(source) } }
}
