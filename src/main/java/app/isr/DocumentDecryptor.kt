/*
 * Deciphers a downloaded document with a password into a cache file. It returns the decryptor's
 * result, or null when an IOException occurs.
 */
package app.isr

import androidx.annotation.WorkerThread
import file.crypto.FileDecryptor
import java.io.File
import java.io.IOException
import app.logging.Logger

class DocumentDecryptor(

    private val cacheDir: File,
) {

    // The encrypted file is always removed once deciphering has been attempted.
    @WorkerThread
    fun decrypt(encryptedFile: File, secret: String) = try {
        FileDecryptor().decrypt(
            password = secret,
            encryptedFile = encryptedFile,
            destinationFile = File(cacheDir, "dest.tmp")
        )

    } catch (exception: IOException) {
        Logger.e(exception, "Error deciphering the document")
        // Null tells callers that deciphering failed. Any other exception still propagates after
        // the finally block runs.
        null
    } finally {
        if (encryptedFile.exists()) {
            encryptedFile.delete()
        }
    }


}
