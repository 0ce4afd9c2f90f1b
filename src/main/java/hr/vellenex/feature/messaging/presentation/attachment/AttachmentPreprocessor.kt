/*
 * Turns picked content, camera captures and GIF selections into ChatAttachment2 lists and hands
 * them to Listener. Content URIs are copied into cache temp files on the IO dispatcher, and the
 * MIME type prefix then picks the video, image or plain-file builder; the video builder also
 * renders a PNG thumbnail. For camera capture, the caller first gets a target from
 * createPendingUri, launches the capture, then calls handleImagePickResult or
 * handleVideoPickResult, which hand over or delete pendingFile and clear it. pendingFile is saved
 * as a path in the saved-state registry, restored in onCreate and deleted in onDestroy unless the
 * activity is only changing configuration.
 */
package hr.vellenex.feature.messaging.presentation.attachment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cu.ChatAttachment2
import com.giphy.sdk.core.models.Media
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.dpToPx
import util.MimeTypeMap
import java.io.File
import java.io.IOException

/**
 * This class forms an attachment based on input from different sources,
 * and passes formed attachments to Listener.
 */
internal class AttachmentPreprocessor(
    private val activity: FragmentActivity,
    private val listener: Listener,
) : DefaultLifecycleObserver, KoinComponent {

    /**
     * Content-picker and video results reach this from lifecycleScope coroutines; GIF and
     * image-capture results are delivered synchronously on the calling thread.
     */
    internal interface Listener {
        fun onAttachments(attachments: List<ChatAttachment2>)
    }

    // File from camera that is currently capturing
    private var pendingFile: File? = null

    private val mimeTypeMap: MimeTypeMap by inject()

    /**
     * Observing the lifecycle is what makes onCreate restore and onDestroy clean up; unregistering
     * first avoids the IllegalArgumentException that registerSavedStateProvider throws when the
     * key is already registered.
     */
    init {
        activity.lifecycle.addObserver(this)
        activity.savedStateRegistry.unregisterSavedStateProvider(SIS_KEY)
        activity.savedStateRegistry.registerSavedStateProvider(SIS_KEY) {
            // Read when state is saved, so a null pendingFile stores a null path and nothing is
            // restored later.
            val pendingFileCopied = pendingFile
            // Stored as a path, so that it can be read back with getString
            bundleOf(
                SIS_PENDING_PICK_FILE to pendingFileCopied?.path,
            )
        }
    }

    /**
     * Returns null when the stream cannot be opened or the copy throws IOException, so callers
     * drop that item. Example: "image/jpeg" with extension "jpg" is copied to a cache file such as
     * tmp123.jpg and built as an image.
     */
    private suspend fun toAttachment(uri: Uri): ChatAttachment2? {
        val contentResolver = activity.contentResolver
        // An unknown type becomes "", which matches neither prefix below and so falls through to a
        // plain file attachment.
        val mimeType = contentResolver.getType(uri) ?: ""
        val extension = mimeTypeMap.extensionFor(mimeType) ?: ""

        // Copies the content into a temporary file in the cache directory
        val file = withContext(Dispatchers.IO) {
            try {
                // This return leaves only the withContext block; the elvis after it then returns
                // null from the whole function.
                val inputStream = contentResolver.openInputStream(uri) ?: return@withContext null
                val tempFile = File.createTempFile("tmp", ".$extension", activity.cacheDir)
                inputStream.use { input ->
                    tempFile.outputStream().use { out -> input.copyTo(out) }
                }
                tempFile
            } catch (e: IOException) {
                null
            }
        } ?: return null

        // The id is the source URI string, while the camera flows use the captured file's path as
        // the id.
        val fileId = uri.toString()

        return when {
            mimeType.startsWith("video") -> videoAttachment(
                fileId = fileId,
                originalFile = file,
                extension = extension,
            )

            mimeType.startsWith("image") -> imageAttachment(
                fileId = fileId,
                originalFile = file,
                extension = extension,
            )

            else -> fileAttachment(
                fileId = fileId,
                originalFile = file,
                extension = extension,
            )
        }
    }

    private fun fileAttachment(
        fileId: String,
        originalFile: File,
        extension: String,
    ): ChatAttachment2 {
        // The name in the metadata is the temp file's name, not the picked document's display
        // name.
        return ChatAttachment2(
            id = fileId,
            source = AttachmentData.Local(originalFile),
            thumbnail = null,
            type = AttachmentType.File(originalFile),
            metadata = ChatAttachment2.Metadata(originalFile.name),
        )
    }

    /**
     * The GIF is not downloaded; its remote URL serves as both the content and the thumbnail, and
     * its name is derived from its id.
     */
    private fun gifAttachment(gif: Media): ChatAttachment2 {
        return ChatAttachment2(
            id = gif.id,
            source = AttachmentData.Remote(gif.url),
            thumbnail = AttachmentData.Remote(gif.url),
            type = AttachmentType.Media,
            metadata = ChatAttachment2.Metadata("${gif.id}.gif"),
        )
    }

    private fun imageAttachment(
        fileId: String,
        originalFile: File,
        extension: String,
    ): ChatAttachment2 {
        // An image acts as its own thumbnail.
        return ChatAttachment2(
            id = fileId,
            source = AttachmentData.Local(originalFile),
            thumbnail = AttachmentData.Local(originalFile),
            type = AttachmentType.File(originalFile),
            metadata = ChatAttachment2.Metadata(originalFile.name),
        )
    }

    private suspend fun videoAttachment(
        fileId: String,
        originalFile: File,
        extension: String,
    ): ChatAttachment2 {

        // Thumbnail is written as PNG into a temporary file, null if it could not be created
        val thumbnailFile = withContext(Dispatchers.IO) {
            try {
                // On API 29 and later the File overload is asked for a square of 80 dp; older
                // versions use the path-based call with MINI_KIND.
                val thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ThumbnailUtils.createVideoThumbnail(
                        originalFile,
                        Size(activity.dpToPx(80f), activity.dpToPx(80f)),
                        null
                    )
                } else {
                    ThumbnailUtils.createVideoThumbnail(originalFile.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
                }

                // With a null suffix, createTempFile uses ".tmp".
                val tempFile = File.createTempFile("tmp", null, activity.cacheDir)

                // The result is true only when a bitmap exists and compression succeeds; a null
                // bitmap makes the comparison false and yields a null thumbnail file. PNG is
                // lossless, so the quality argument of 0 is ignored.
                if (tempFile.outputStream().use {
                        thumbnail?.compress(
                            Bitmap.CompressFormat.PNG,
                            0,
                            it,
                        ) == true
                    }) {
                    tempFile
                } else {
                    null
                }
            } catch (e: IOException) {
                null
            }
        }

        // thumbnailFile may be null here when no thumbnail could be produced.
        return ChatAttachment2(
            id = fileId,
            source = AttachmentData.Local(originalFile),
            thumbnail = AttachmentData.Local(thumbnailFile),
            type = AttachmentType.File(originalFile),
            metadata = ChatAttachment2.Metadata(originalFile.name),
        )
    }

    // File to capture image produced by camera
    fun createPendingUri(): Uri {
        // Reuses an existing pending file, such as one restored after recreation, so repeated
        // calls point at the same target until a result handler clears it.
        val uri = (pendingFile ?: File.createTempFile(
            "tmp",
            null,
            activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        )).apply {
            pendingFile = this
        }
        // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
        // covers the file's directory.
        return FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", uri)
    }

    /**
     * Results other than RESULT_OK are ignored. A multi-select clipData takes precedence over the
     * single data URI.
     */
    fun handleGetContentResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Content picker
            activity.lifecycleScope.launch {
                val items = data?.clipData
                val uri = data?.data
                when {
                    items != null -> {
                        val attachments = ArrayList<ChatAttachment2>()
                        // Items are converted one after another and failures are skipped, so the
                        // listener can receive an empty list if every item fails.
                        repeat(items.itemCount) {
                            toAttachment(items.getItemAt(it).uri)?.let { attachment ->
                                attachments.add(attachment)
                            }
                        }
                        listener.onAttachments(attachments)
                    }

                    uri != null -> {
                        // If the single item fails, the listener is not called at all.
                        toAttachment(uri)?.let { attachment ->
                            listener.onAttachments(listOf(attachment))
                        }
                    }
                }
            }
        }
    }

    fun handleGifResult(gif: Media) {
        listener.onAttachments(listOf(gifAttachment(gif)))
    }

    /**
     * On success the pending file passes to the attachment, and on cancel it is deleted; either
     * way it is cleared, so the next createPendingUri makes a fresh file.
     */
    fun handleImagePickResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingFile?.apply {
                listener.onAttachments(
                    listOf(
                        imageAttachment(
                            fileId = path,
                            originalFile = this,
                            extension = "image",
                        )
                    )
                )
            }
        } else {
            pendingFile?.delete()
        }
        pendingFile = null
    }

    /**
     * consumeRestoredStateForKey returns the bundle only once, so pendingFile is restored at most
     * once per recreation.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Restore temporary data
        activity.savedStateRegistry.consumeRestoredStateForKey(SIS_KEY)?.getString(SIS_PENDING_PICK_FILE)
            ?.let { path ->
                pendingFile = File(path)
            }
    }

    /**
     * Deletes whatever file is still pending when the activity is destroyed, unless it is being
     * recreated for a configuration change.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Remove temporary data
        if (!activity.isChangingConfigurations) {
            pendingFile?.delete()
        }
    }

    /**
     * pendingFile is cleared synchronously below, before the coroutine runs; the coroutine keeps
     * its own reference through this@apply.
     */
    fun handleVideoPickResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            pendingFile?.apply {
                activity.lifecycleScope.launch {
                    val videoAttachment = videoAttachment(
                        fileId = this@apply.path,
                        originalFile = this@apply,
                        extension = "video",
                    )

                    // Makes sure delivery happens on the main thread after the thumbnail work on
                    // IO.
                    withContext(Dispatchers.Main) {
                        listener.onAttachments(listOf(videoAttachment))
                    }
                }
            }
        } else {
            pendingFile?.delete()
        }
        pendingFile = null
    }

    companion object {
        /**
         * Key under which the pending file path is saved and restored.
         */
        private const val SIS_KEY = "attachmentstore_helper_state"
        private const val SIS_PENDING_PICK_FILE = "SIS_PENDING_PICK_FILE"
    }
}
