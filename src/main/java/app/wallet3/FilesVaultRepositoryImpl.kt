/*
 * Caches the user's vault documents in mutableState and combines that cache with the user state
 * and a feature flag into one StateFlow. A logout clears the cache. An empty cache while the
 * feature is active starts a fetch, and the fetch writes its result back into mutableState, which
 * runs the combine again. The combined flow starts eagerly in appScope, so it is collected from
 * construction on.
 */
package app.wallet3

import app.common.FeatureHelper
import app.remote.DocumentRemoteSource
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.filesvault.DocumentsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.result.Err
import app.result.Ok
import result.Result
import result.discardValue

class FilesVaultRepositoryImpl(
    private val filesVaultService: DocumentRemoteSource,
    userRepository: UserSessionManager,
    appScope: CoroutineScope,
    private val featureHelper: FeatureHelper,
) : DocumentsRepository {
    /**
     * Null means nothing is loaded. A failed fetch stores Error rather than null, so an active
     * feature does not start another automatic fetch.
     */
    private val mutableState = MutableStateFlow<DocumentsRepository.DocumentsResult?>(null)
    private val state: StateFlow<DocumentsRepository.DocumentsResult?> = combine(mutableState, userRepository.getUserState(), featureHelper.observeFeatureActive()) { localDocument, user, isFeatureActive ->
            when {
                // Clear the documents and do nothing else if the user is not logged in
                user == null -> {
                    // Clearing the cache here makes the next login start empty, which triggers a
                    // new fetch.
                    mutableState.value = null
                    null
                }
                // If we have no local document fetch them from backend
                localDocument == null && isFeatureActive -> {
                    // The combine transform waits for this fetch. This pass still emits null, and
                    // the write to mutableState then runs the combine again, which emits the
                    // loaded result.
                    fetchDocumentsIfEnabled()
                    localDocument
                }
                else -> localDocument
            }
        }
        .stateIn(appScope, SharingStarted.Eagerly, null)

    /**
     * Automatic fetches always ask for ISR documents. When document fetching is disabled, nothing
     * is written, and the cache stays null until another upstream value arrives.
     */
    private suspend fun fetchDocumentsIfEnabled(documentType: DocumentsHolder.HolderKind = DocumentsHolder.HolderKind.ISR) {
        if (featureHelper.isDocumentFetchEnabled()) {
            fetchDocuments(documentType)
        }
    }

    override suspend fun saveDocument(documentId: String): Result<NetworkError, Unit> {
        // discardValue keeps a NetworkError but drops the value returned on success.
        return filesVaultService.saveDocument(documentId).discardValue()
    }

    /**
     * Only one result is cached, so the document type of the most recent call replaces any earlier
     * one.
     */
    override suspend fun fetchDocuments(documentType: DocumentsHolder.HolderKind) {
        when (val response = filesVaultService.getDocuments(documentType)) {
            is Ok -> mutableState.value = DocumentsRepository.DocumentsResult.Success(response.value.documents)
            is Err -> mutableState.value = DocumentsRepository.DocumentsResult.Error(response.error)
        }
    }

    override fun observeDocuments() = state
}
