package app.common

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.HashingSink
import okio.blackholeSink
import okio.buffer
import okio.source

/**
 * The default name comes from the Uri's hash, so equal Uris share one file and overwrite it.
 */
fun Uri.copyUriToFile(context: Context, fileName: String = "cacheFile-${hashCode()}"): File {
    val destinationFile = File(context.cacheDir, fileName)
    // If no stream opens, the file is returned unwritten, and it may be missing or hold old
    // content.
    context.contentResolver.openInputStream(this)?.use { inputstream ->
        FileOutputStream(destinationFile).use {
            inputstream.copyTo(it)
        }
    }
    return destinationFile
}

// Streams the file through a hashing sink and returns the encoded digest: the Base64 MD5 that the
// direct-upload blob (filename, checksum, byte_size, content_type) carries as its checksum
suspend fun File.readFileText(): String = withContext(Dispatchers.IO) {
    source().buffer().use { inputBuffer ->
        HashingSink.md5(blackholeSink()).use { hashingSink ->
            inputBuffer.readAll(hashingSink)
            hashingSink.hash.base64()
        }
    }
}
