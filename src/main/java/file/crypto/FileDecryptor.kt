package file.crypto

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FileDecryptor {

    fun decrypt(password: String, encryptedFile: File, destinationFile: File): File {
        // Creates or truncates the destination before the encrypted file is opened.
        val bufferedOutputStream =  BufferedOutputStream(FileOutputStream(destinationFile))
        val bufferedInputStream = BufferedInputStream(FileInputStream(encryptedFile))
        try {
            StreamCipher(false, password).process(
                encryptedFile.length(),
                bufferedInputStream,
                bufferedOutputStream
            )
        } finally {
            bufferedInputStream.close()
            // Closing the buffered output flushes its last bytes; the destination is incomplete
            // until then.
            bufferedOutputStream.close()
        }
        return destinationFile
    }

}
