/*
 * Uploads chat attachments through MediaManager and tracks an UploadState per attachment id.
 * upload() dispatches one request per attachment, maps each request id to its attachment, and
 * returns a deferred. The MediaManager callbacks update the shared state map and pass the whole
 * map to the optional listener. On success or failure they complete the deferred once no
 * attachment is pending or in progress. Callbacks only arrive between onCreate, which registers
 * this object, and onDestroy.
 */
package hr.vellenex.feature.messaging.data.repository

import com.cloudinary.android.policy.UploadPolicy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cu.ChatAttachment2

import xt.ChatRepository

import com.cloudinary.android.MediaManager

import hash.md5

import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType

import java.util.UUID

import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableDeferred

import result.Content

import upload.UploadState

import com.cloudinary.Transformation

import com.cloudinary.android.callback.ErrorInfo
import com.cloudinary.android.callback.UploadCallback

internal class UploadRepository(
    private val mediaManager: MediaManager,
    private val chatRepository: ChatRepository
) : DefaultLifecycleObserver, UploadCallback {

    /**
     * Callbacks whose request id is missing from the current map are ignored, including requests
     * from an earlier upload() call.
     */
    private var requestIdToAttachmentId: Map<String, String>? = null
    /**
     * Replaced on each upload() call; after each change the listener receives the whole map.
     */
    private var uploadStates: MutableMap<String, UploadState>? = null
    private var pendingResult: CompletableDeferred<Map<String, UploadState>>? = null
    private var stateListener: ((Map<String, UploadState>) -> Unit)? = null

    // Completes the pending result once every attachment has either succeeded or failed.
    private fun completeIfFinished() {
        val states = uploadStates ?: return
        if (states.values.all { it is UploadState.Success || it is UploadState.Failure }) {
            pendingResult?.complete(states)
        }
    }

    /**
     * For example, 1 of 3 bytes gives 33.33, which rounds to 33. The state is updated even when no
     * listener is set, but this callback never checks for completion.
     */
    override fun onProgress(requestId: String, uploadedBytes: Long, totalBytes: Long) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            // Percentage uploaded, or -1 when the sizes are unknown.
            val progress = if (uploadedBytes != -1L && totalBytes != -1L && totalBytes != 0L) {
                (uploadedBytes.toDouble() * 100 / totalBytes).roundToInt()
            } else {
                -1
            }
            uploadStates?.set(id, UploadState.InProgress(progress))
            uploadStates?.let(stateListener ?: return)
        }
    }

    override fun onStart(requestId: String) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.InProgress(0))
            uploadStates?.let(stateListener ?: return)
        }
    }

    /**
     * A request rescheduled under UPLOAD_POLICY goes back to Pending, which keeps the deferred
     * open.
     */
    override fun onReschedule(requestId: String, error: ErrorInfo) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.Pending)
            uploadStates?.let(stateListener ?: return)
        }
    }

    override fun onError(requestId: String, error: ErrorInfo) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.Failure(error.description))
            uploadStates?.let { stateListener?.invoke(it) }
            completeIfFinished()
        }
    }

    /**
     * The value stored as checksum is a URL generated from the public id for a jpg rendition
     * fitted within 800 by 800, using the reported resource_type.
     */
    override fun onSuccess(requestId: String, resultData: Map<Any?, Any?>) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            val secureUrl = resultData["secure_url"] as String
            val publicId = resultData["public_id"] as String
            val originalFilename = resultData["original_filename"] as String
            val bytes = resultData["bytes"] as Int
            val checksum = mediaManager.url().resourceType(resultData["resource_type"] as String)
                .format("jpg")
                .transformation(
                    Transformation<Transformation<*>>().width(800)
                        .height(800)
                        .crop("fit")
                )
                .generate(publicId)
            uploadStates?.set(id, UploadState.Success(originalFilename, secureUrl, checksum, bytes))
            uploadStates?.let { stateListener?.invoke(it) }
            completeIfFinished()
        }
    }

    /**
     * Replaces all state from any earlier batch. If there is no current user, nothing is
     * dispatched and an already completed deferred is returned with every attachment as a Failure.
     * Every attachment type must be AttachmentType.File, or the cast throws. An empty set
     * completes the deferred at once with an empty map.
     */
    fun upload(
        attachments: Set<ChatAttachment2>,
        onStates: ((Map<String, UploadState>) -> Unit)? = null
    ): CompletableDeferred<Map<String, UploadState>> {
        val deferred = CompletableDeferred<Map<String, UploadState>>()
        pendingResult = deferred
        val chatUser =  (chatRepository.currentUser as? Content<ChatUser> ?: return CompletableDeferred(attachments.associate {
            it.id to UploadState.Failure("No current user yet")
        })).value
        val pendingStates: Map<String, UploadState> = attachments.associate { it.id to UploadState.Pending }
        stateListener = onStates
        uploadStates = pendingStates.toMutableMap()
        // The folder is derived from the current user's id. The public id combines the file name
        // with a random UUID, so repeated file names still get distinct ids.
        requestIdToAttachmentId = attachments.associate {
            val requestId = mediaManager.upload(
                (it.type as AttachmentType.File).file?.path
            ).option(
                "folder",
                "messenger/${chatUser.id}".md5()
            ).option(
                "public_id",
                "${it.metadata.name}-${UUID.randomUUID()}".md5()
            ).option(
                "resource_type",
                "auto"
            ).policy(
                UPLOAD_POLICY
            ).dispatch()
            requestId to it.id
        }
        // At this point every state is Pending, so the completion check can only succeed for an
        // empty set.
        stateListener?.invoke(pendingStates)
        completeIfFinished()
        return deferred
    }

    override fun onCreate(owner: LifecycleOwner) {
        mediaManager.registerCallback(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mediaManager.unregisterCallback(this)
        mediaManager.cancelAllRequests()
    }

    companion object {
        /**
         * A request may run on any network without needing charging or idle, and is retried at
         * most once with linear backoff starting at 1000 ms.
         */
        private val UPLOAD_POLICY = UploadPolicy.Builder().apply {
            networkPolicy(UploadPolicy.NetworkType.ANY)
            requiresCharging(false)
            requiresIdle(false)
            maxRetries(1)
            backoffCriteria(1000L, UploadPolicy.BackoffPolicy.LINEAR)
        }.build()
    }
}
