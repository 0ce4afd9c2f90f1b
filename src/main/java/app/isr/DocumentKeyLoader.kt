/*
 * Gathers what is needed to open a document: its secret key and its downloaded encrypted file.
 * Both requests run one after the other, and each failure collapses to null in the returned pair.
 */
package app.isr

import app.remote.SecretKeyRepository
import app.wallet3.TransactionSealing
import java.io.File
import app.result.Err
import app.result.Ok

class DocumentKeyLoader(

    private val secretVaultService: SecretKeyRepository,
    private val isrDownloader: DocumentDownloader
) {
    suspend fun resolve(
        documentId: String,
        sealing: TransactionSealing,
    ): Pair<File?, String?> {
        val secretKey: String? = when (val keyResult = secretVaultService.fetchSecretKey(documentId)) {
            is Ok -> keyResult.value.secretKey
            is Err -> null
        }
        // The download runs even when the key fetch failed, so the pair may hold a file with a
        // null key.
        val downloadedFile: File? = when (val fileResult = isrDownloader.download(documentId, sealing)) {
            is Ok -> fileResult.value
            is Err -> null
        }
        return Pair(downloadedFile, secretKey)


    }
}
