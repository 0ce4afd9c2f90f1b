package upload

/** Where the upload of one attachment stands. */
sealed interface UploadState {
    data object Pending : UploadState

    /** [progress]: the percentage sent, -1 when the sizes are unknown. */
    data class InProgress(val progress: Int) : UploadState

    /** Uploaded as [url], shown through [thumbnailUrl]. */
    data class Success(val name: String, val url: String, val thumbnailUrl: String, val bytes: Int) : UploadState

    data class Failure(val message: String) : UploadState
}
