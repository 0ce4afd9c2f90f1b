package hr.vellenex.feature.messaging.data.repository

import a3.c_2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import attachment.ChatAttachment2

import chat.ChatRepository

import com.cloudinary.android.k_2

import hash.md5

import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType

import java.util.UUID

import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableDeferred

import result.Content

import upload.UploadState

import y2.f_2

import z2.a_2
import z2.b_2

class UploadRepository(
    private val mediaManager: k_2,
    private val chatRepository: ChatRepository
) : DefaultLifecycleObserver, b_2 {

    /**
     * Keyed by the request id returned when each request starts. Callbacks with an unknown id are
     * ignored, including those from an earlier upload() call.
     */
    private var requestIdToAttachmentId: Map<String, String>? = null
    private var uploadStates: MutableMap<String, UploadState>? = null
    private var pendingResult: CompletableDeferred<Map<String, UploadState>>? = null
    private var stateListener: ((Map<String, UploadState>) -> Unit)? = null

    // Completes the pending result once every attachment has either succeeded or failed.
    private fun completeIfFinished() {
        val states = uploadStates ?: return
        if (states.values.all { it is UploadState.Success || it is UploadState.Failure }) {
            // complete() on an already completed deferred does nothing, so later callbacks cannot
            // change the result.
            pendingResult?.complete(states)
        }
    }

    override fun a(requestId: String, uploadedBytes: Long, totalBytes: Long) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            // Percentage uploaded, or -1 when the sizes are unknown.
            val progress = if (uploadedBytes != -1L && totalBytes != -1L && totalBytes != 0L) {
                (uploadedBytes.toDouble() * 100 / totalBytes).roundToInt()
            } else {
                -1
            }
            uploadStates?.set(id, UploadState.InProgress(progress))
            // This return leaves the whole callback when no listener is set.
            uploadStates?.let(stateListener ?: return)
        }
    }

    override fun b(requestId: String) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.InProgress(0))
            uploadStates?.let(stateListener ?: return)
        }
    }

    override fun c(requestId: String, error: a_2) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.Pending)
            uploadStates?.let(stateListener ?: return)
        }
    }

    override fun d(requestId: String, error: a_2) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            uploadStates?.set(id, UploadState.Failure(error.a()))
            uploadStates?.let { stateListener?.invoke(it) }
            completeIfFinished()
        }
    }

    override fun e(requestId: String, resultData: Map<Any?, Any?>) {
        requestIdToAttachmentId?.get(requestId)?.let { id ->
            val secureUrl = resultData["secure_url"] as String
            val publicId = resultData["public_id"] as String
            val originalFilename = resultData["original_filename"] as String
            // These casts throw if a key is missing or holds another type.
            val bytes = resultData["bytes"] as Int
            val checksum = mediaManager.s().f(resultData["resource_type"] as String)
                .d("jpg")
                .i(
                    f_2().x(800)
                        .i(800)
                        .b("fit")
                )
                .e(publicId)
            uploadStates?.set(id, UploadState.Success(originalFilename, secureUrl, checksum, bytes))
            uploadStates?.let { stateListener?.invoke(it) }
            completeIfFinished()
        }
    }

    fun upload(
        attachments: Set<ChatAttachment2>,
        onStates: ((Map<String, UploadState>) -> Unit)? = null
    ): CompletableDeferred<Map<String, UploadState>> {
        val deferred = CompletableDeferred<Map<String, UploadState>>()
        pendingResult = deferred
        // Without a current user nothing is uploaded, and an already completed result marks every
        // attachment failed.
        val chatUser =  (chatRepository.currentUser as? Content<ChatUser> ?: return CompletableDeferred(attachments.associate {
            it.id to UploadState.Failure("No current user yet")
        })).content
        val pendingStates: Map<String, UploadState> = attachments.associate { it.id to UploadState.Pending }
        stateListener = onStates
        uploadStates = pendingStates.toMutableMap()
        requestIdToAttachmentId = attachments.associate {
            // Every attachment must be a FileType or the cast throws. The folder hash depends only
            // on the user id, while the random UUID gives each public_id a fresh value.
            val requestId = mediaManager.r(
                (it.type as AttachmentType.FileType).file?.path
            ).u(
                "folder",
                "messenger/${chatUser.id}".md5()
            ).u(
                "public_id",
                "${it.metadata.name}-${UUID.randomUUID()}".md5()
            ).u(
                "resource_type",
                "auto"
            ).v(
                UPLOAD_POLICY
            ).k()
            requestId to it.id
        }
        // The listener first sees every attachment as Pending.
        stateListener?.invoke(pendingStates)
        return deferred
    }

    override fun onCreate(owner: LifecycleOwner) {
        mediaManager.o(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mediaManager.p(this)
        mediaManager.c()
    }

    companion object {
        private val UPLOAD_POLICY = c_2.c_3()
            .d(c_2.d_2.ANY)
            .f(false)
            .e(false)
            .c(1)
            .a(1000L, c_2.a_2.LINEAR)
            .b()
    }
}
