/*
 * Decrypts a password-protected file into a destination file and returns that destination. The
 * data streams through buffered file streams into StreamCipher. Both streams are closed whether
 * processing succeeds or throws.
 */
package file.crypto

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FileDecryptor {

    fun decrypt(password: String, encryptedFile: File, destinationFile: File): File {
        val bufferedInputStream = BufferedInputStream(FileInputStream(encryptedFile))
        // Creates or truncates the destination after the encrypted file is opened.
        val bufferedOutputStream = try {
            BufferedOutputStream(FileOutputStream(destinationFile))
        } catch (e: Exception) {
            // If the destination cannot be opened, the already-open input is closed before the
            // exception is rethrown.
            bufferedInputStream.close()
            throw e
        }
        try {
            // The encrypted file's byte length is passed to the cipher together with both streams.
            StreamCipher(false, password).process(
                encryptedFile.length(),
                bufferedInputStream,
                bufferedOutputStream
            )
        } finally {
            bufferedInputStream.close()
            bufferedOutputStream.close()
        }
        return destinationFile
    }

}
