/*
 * Contract for documents: fetching by holder kind, observing a flow of results that may be null,
 * and saving a document by id. A result is either a list of document info or a network error.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import hr.vellenex.core.remotemodels.filesvault.DocumentsHolder
import kotlinx.coroutines.flow.Flow
import app.result.Result2

interface DocumentsRepository {
    fun observeDocuments(): Flow<DocumentsResult?>
    suspend fun fetchDocuments(documentType: DocumentsHolder.HolderKind)
    suspend fun saveDocument(documentId: String): Result2<NetworkError, Unit>

    sealed class DocumentsResult {
        data class Success(val documentsInfo: List<DocumentInfo>) : DocumentsResult()
        data class Error(val error: NetworkError) : DocumentsResult()
    }
}
